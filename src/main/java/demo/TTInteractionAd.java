/*
 * Preloads interaction express ads per code id and shows them on the activity on request.
 * loadInteractionAd requests one ad and renders it. onRenderSuccess either shows the ad at once,
 * when canShow marks a pending request, or queues the rendered ad. showInteractionAd shows the
 * oldest queued ad and loads a replacement for the same code; when the queue is empty it sets
 * canShow instead. Load errors and render failures are only logged, so the chain of reloads for
 * that code stops until loadInteractionAd is called again.
 */
package demo;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TTInteractionAd {
    public Activity activity;
    private TTAdNative mTTAdNative;
    /**
     * Stamped before each render() and used only to log the render time in milliseconds.
     */
    private long startTime = 0;
    private boolean mHasShowDownloadActive = false;
    /**
     * Queue of rendered ads, oldest first. Each entry is a one-key map from code id to ad object,
     * so the reload after showing knows which code to request.
     */
    private LinkedList<HashMap<String,TTNativeExpressAd>> linkedList = new LinkedList<>();
    /**
     * True while a showInteractionAd call is waiting for an ad. Only the render that serves the
     * request clears it; no other method here does.
     */
    private boolean canShow = false;

    public TTInteractionAd(Activity activity) {
        this.activity = activity;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity.getApplicationContext());
    }

    public void loadInteractionAd(final String codeId){
        float screenWidth = Utils.getScreenWidth();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(screenWidth,0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640,320) //表示期望的图片大,单位px。
                .build();

        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("MainActivity","load Interaction error code: " + i + "    message: " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                Log.d("MainActivity","load Interaction ads: " + list);
                if(list == null || list.size() == 0){
                    return;
                }

                TTNativeExpressAd ad = list.get(0);
                // Binding before render() ensures that onRenderSuccess, which decides between
                // showing and queuing, is registered when rendering completes.
                bindAdListener(codeId,ad);
                startTime = System.currentTimeMillis();
                ad.render();
            }
        });
    }

    private void bindAdListener(final String codeId, TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener(){
            @Override
            public void onAdDismiss() {
                Log.d("MainActivity","广告关闭");
            }

            @Override
            public void onAdClicked(View view, int i) {
                Log.d("MainActivity","广告被点击");
            }

            @Override
            public void onAdShow(View view, int i) {
                Log.d("MainActivity","广告展示");
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                // Elapsed time is now minus startTime; for example, 1700 - 1200 = 500 ms. The
                // failed ad is then dropped: it is not queued and no reload starts.
                Log.d("ExpressView","Interaction render fail:" + (System.currentTimeMillis() - startTime));
                Log.d("MainActivity", s + " code:" + i);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Log.d("ExpressView","Interaction render suc:" + (System.currentTimeMillis() - startTime));
                Log.d("MainActivity", "渲染成功");
                // canShow is cleared before showing, so one waiting request is served by exactly
                // one render and later renders go to the queue.
                if(canShow){
                    canShow = false;
                    ad.showInteractionExpressAd(activity);
                    // A direct show also starts one new load for the same code, keeping an ad in
                    // preparation.
                    loadInteractionAd(codeId);
                }else {
                    HashMap<String,TTNativeExpressAd> hashMap = new HashMap<>();
                    hashMap.put(codeId,ad);
                    linkedList.add(hashMap);
                }
            }
        });

        // download listener only for download-type ads
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.d("MainActivity", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Log.d("MainActivity", "下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("MainActivity","下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("MainActivity","下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d("MainActivity","点击安装");

            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d("MainActivity","安装完成，点击图片打开");
            }
        });
    }

    public void showInteractionAd(){
        if(linkedList.size() > 0) {
            // Takes the oldest rendered ad. Each map holds a single key, so the key iterator
            // yields its code id.
            HashMap<String, TTNativeExpressAd> hashMap = linkedList.removeFirst();
            Iterator<String> iterator = hashMap.keySet().iterator();
            String codeId = iterator.next();
            TTNativeExpressAd ad = hashMap.get(codeId);
            ad.showInteractionExpressAd(activity);

            // Each ad shown starts one load for the same code, which refills the queue.
            loadInteractionAd(codeId);
        }else{
            // The request waits, and the next successful render in onRenderSuccess shows its ad
            // immediately.
            canShow = true;
        }
    }
}
