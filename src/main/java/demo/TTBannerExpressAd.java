/*
 * Keeps a queue of rendered banner views and shows them in a FrameLayout on request. loadBanner
 * asks the SDK for one express banner, bindAdListener hooks its callbacks, and render success
 * either fills the container at once or queues the view. showBannerAd takes the oldest queued
 * view; when the queue is empty it sets canShow, so the next banner to render is shown directly.
 * closeBanner clears that flag. Every shown banner triggers a new load for the same code, so
 * loadBanner must run once per code before showBannerAd has anything to show.
 */
package demo;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TTBannerExpressAd {
    public Activity activity;
    private TTAdNative mTTAdNative;
    private FrameLayout bannerContainer;
    private boolean mHasShowDownloadActive = false;
    /**
     * Pending show request: set when showBannerAd finds the queue empty, consumed by the next
     * render success, and cleared by closeBanner.
     */
    private boolean canShow = false;
    /**
     * Oldest-first queue of rendered banners. Each entry is a one-key map from code id to its
     * view, so the code id travels with the view for the reload after showing.
     */
    private LinkedList<HashMap<String,View>> linkedList = new LinkedList<>();

    public TTBannerExpressAd(Activity activity, FrameLayout container){
        this.activity = activity;
        this.bannerContainer = container;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity.getApplicationContext());
    }

    public void loadBanner(String codeId){
        float screenWidth = Utils.getScreenWidth();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(screenWidth,0)
                .setImageAcceptedSize(640,320)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("MainActivity", "load BannerExpressAd error: " + s + "   code: " + i);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                Log.d("MainActivity", "load BannerExpressAd success: " + list + "   ads size: " + (list == null ? 0 : list.size()));
                // A null or empty result ends here, so no view is queued and no follow-up load
                // starts for this code.
                if (list == null || list.size() == 0){
                    return;
                }
                TTNativeExpressAd ad = list.get(0);
                // The slide interval is set to 30 * 1000 = 30000, and the listener is bound before
                // render() so the render-success callback, which decides between showing and
                // queuing, is in place when rendering finishes.
                ad.setSlideIntervalTime(30 * 1000);
                bindAdListener(ad,codeId);
                ad.render();
            }
        });
    }

    public void showBannerAd(){
        Log.d("MainActivity", "show banner linkedList size: " + linkedList.size());
        if(linkedList.size() > 0){
            // removeFirst takes the oldest rendered banner. Every queued map is built with a
            // single put, so iterator.next() yields its only key, the code id.
            HashMap<String,View> hashMap = linkedList.removeFirst();
            Iterator<String> iterator = hashMap.keySet().iterator();
            String codeId = iterator.next();
            View adView = hashMap.get(codeId);
            bannerContainer.removeAllViews();
            bannerContainer.addView(adView);

            // Each show starts one new load for the same code, so a fresh banner replaces the one
            // just consumed.
            loadBanner(codeId);
            Log.d("MainActivity", "show banner codeId: " + codeId);
        }else {
            // Nothing is ready, so the request is remembered and onRenderSuccess shows the next
            // banner as soon as it renders.
            canShow = true;
        }
    }

    private void bindAdListener(TTNativeExpressAd ad,final String codeId) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                Log.d("MainActivity", "BannerExpressAd 广告被点击" + i);
            }

            @Override
            public void onAdShow(View view, int i) {
                Log.d("MainActivity", "BannerExpressAd 广告被点击");

            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Log.d("MainActivity", "BannerExpressAd render fail");
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Log.d("MainActivity", "BannerExpressAd render suc " + codeId);
                // A pending request takes this view directly and is cleared first, so one waiting
                // request is served by exactly one render. Without a request the view waits in the
                // queue for the next showBannerAd.
                if(canShow){
                    canShow = false;
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(view);
                    // Loading again after a direct show keeps one banner in preparation for this
                    // code, the same as after a queued show.
                    loadBanner(codeId);
                }else{
                    HashMap<String,View> hashMap = new HashMap<>();
                    hashMap.put(codeId,view);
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
                Log.d("MainActivity", "BannerExpressAd 点击开始下载");
            }

            @Override
            public void onDownloadActive(long currBytes, long totalBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Log.d("MainActivity", "BannerExpressAd 下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long currBytes, long totalBytes, String fileName, String appName) {
                Log.d("MainActivity", "BannerExpressAd 下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long currBytes, long totalBytes, String fileName, String appName) {
                Log.d("MainActivity", "BannerExpressAd 下载失败，点击重新下载");

            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d("MainActivity", "BannerExpressAd 安装完成，点击图片打开");

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d("MainActivity", "BannerExpressAd 点击安装");

            }
        });
    }

    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        //使用默认个性化模板中默认dislike弹出样式
        ad.setDislikeCallback(activity,new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s) {
                bannerContainer.removeAllViews();
                Log.d("MainActivity", "BannerExpressAd 点击 : " + s);
            }

            @Override
            public void onCancel() {
                Log.d("MainActivity", "BannerExpressAd 点击取消");
            }
        });
    }

    public void closeBanner(){
        // Clearing canShow stops a banner that renders later from being placed after the close.
        // Views already queued stay in linkedList.
        canShow = false;
        bannerContainer.removeAllViews();
    }
}
