/*
 * Preloads rewarded video ads into a first-in, first-out queue, shows them on demand and reports
 * each outcome to the JavaScript game code. requestRewardVideoAd loads one ad for a code id,
 * retrying every 5 seconds on error. Each loaded ad is appended to linkedList, paired with its
 * code id. showRewardVideoAd takes the oldest ad, shows it and at once requests a replacement for
 * the same code id. The reward callbacks record the outcome in the static rewardResult, and
 * onAdClose passes that outcome to the game's script before resetting it.
 */
package demo;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import layaair.game.browser.ConchJNI;

public class TTRewardVideo {
    public Activity activity;
    private TTAdNative mTTAdNative;
    /**
     * Shared by the download listeners of every loaded ad, so the "downloading" log line is
     * written once until some ad's onIdle clears the flag.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Static, so it is shared by all instances. Its default of "error" means a close with neither
     * a verify nor a skip callback reports "error".
     */
    private static String rewardResult = "error";

    /**
     * Each element is a one-entry map from code id to ad, so the code id stays with the ad and can
     * be reused to request a replacement. Ads are appended when loaded and removed from the front
     * when shown.
     */
    private LinkedList<HashMap<String, TTRewardVideoAd>> linkedList = new LinkedList<>();

    public TTRewardVideo(Activity activity) {
        this.activity = activity;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this.activity.getApplicationContext());
    }

    /**
     * 加载广告
     *
     * @param codeId codeId
     */
    public void requestRewardVideoAd(final String codeId) {

        // Asks for an ad of the given code id with deep links enabled and a 1080x1920 accepted
        // image size; the slot is rebuilt on every request, including retries.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).setUserID("").setOrientation(1).build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("MainActivity", "load rewardVideoAd video error " + message + "   code: "+code);
                // Each failure gets its own one-shot Timer that fires after 5000 ms and cancels
                // itself, ending its thread. The retry then runs on that timer thread, and
                // failures keep retrying with no limit.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        requestRewardVideoAd(codeId);
                    }
                },5*1000);
            }

            @Override
            public void onRewardVideoCached() {
                Log.d("MainActivity", "rewardVideoAd video cached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.d("MainActivity", "rewardVideoAd loaded codeId: "+codeId);
                HashMap<String, TTRewardVideoAd> map = new HashMap<>();
                map.put(codeId, ad);
                linkedList.add(map);
                Log.d("MainActivity", "rewardVideoAd loaded codeId: "+map);

                //设置广告生命周期回调
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("MainActivity", "rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("MainActivity", "rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("MainActivity", "rewardVideoAd close rewardCode: "+rewardResult);
                        // The current result is quoted into the script call, for example
                        // showRewardedVideoAdBack('success') after a verified reward. It is reset
                        // only after the call, so the next ad starts again from "error".
                        ConchJNI.RunJS(String.format("showRewardedVideoAdBack('%s')", rewardResult));
                        rewardResult = "error";
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("MainActivity", "rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Toast.makeText(activity, "视频广告播放出错", Toast.LENGTH_SHORT).show();
                        Log.d("MainActivity", "rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // A failed verification overwrites any earlier value with "error".
                        rewardResult = rewardVerify ? "success" : "error";
                        Log.d("MainActivity", "verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("MainActivity", "rewardVideoAd has onSkippedVideo");
                        // Whichever of onRewardVerify or onSkippedVideo runs last decides the
                        // result that onAdClose reports.
                        rewardResult = "skip";
                    }
                });
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            Log.d("MainActivity", "下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("MainActivity", "下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("MainActivity", "下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("MainActivity", "下载完成，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("MainActivity", "安装完成，点击下载区域打开");
                    }
                });
            }
        });
    }

    public void showRewardVideoAd() {
        Log.d("MainActivity", "show rewardVideoAd "+linkedList.size());
        if (linkedList.size() > 0) {
            HashMap<String, TTRewardVideoAd> map = linkedList.removeFirst();
            // Each map holds exactly one entry, so its first key is the code id.
            String codeId = map.keySet().iterator().next();
            TTRewardVideoAd rewardVideoAd = map.get(codeId);
            rewardVideoAd.showRewardVideoAd(this.activity);
            Log.d("MainActivity", "show rewardVideoAd codeId: "+codeId);
            // The replacement is requested as soon as the ad is shown and is appended to the back
            // of the queue once it loads.
            requestRewardVideoAd(codeId);
        } else {
            // With an empty queue nothing is shown and no load is started, and
            // showRewardedVideoAdBack is not called, because only onAdClose calls it.
            Toast.makeText(this.activity, "暂无可用激励视频广告，请等待缓存加载或者重新刷新", Toast.LENGTH_SHORT).show();
            Log.d("MainActivity", "rewardVideoAd 暂无可用激励视频广告，请等待缓存加载或者重新刷新");
        }
    }
}
