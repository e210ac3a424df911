/*
 * Loads native express ads per code id and type, caches the rendered views, and places the view
 * whose type matches the current request into a FrameLayout at a given top offset. loadExpressAd
 * requests one ad and renders it. onRenderSuccess shows the view if its type equals the pending
 * showingType; otherwise it queues the view under the key codeId_type. showExpressAd records the
 * requested type and top, then takes the oldest queued view of that type; if none matches, the
 * type stays pending for the next matching render. Load errors retry after 5000 ms, render
 * failures reload at once, and every shown ad triggers a reload for its code and type.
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
import java.util.Timer;
import java.util.TimerTask;

public class TTExpressAd {
    public Activity activity;
    private TTAdNative mTTAdNative;
    private FrameLayout mExpressContainer;
    private boolean mHasShowDownloadActive = false;
    private LinkedList<HashMap<String,View>> linkedList = new LinkedList<>();
    /**
     * The type currently requested by showExpressAd. It is reset to 0 after a request is served or
     * closeExpressAd runs, so later renders of a nonzero type are queued instead of shown.
     */
    private int showingType;
    /**
     * Top offset from the last showExpressAd call. It is kept so that a view which renders after
     * the request is positioned the same way.
     */
    private int top;

    public TTExpressAd(Activity activity, FrameLayout container){
        this.activity = activity;
        this.mExpressContainer = container;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity.getApplicationContext());
    }

    public void loadExpressAd(final String codeId, final int type){
        // The template is 92% of the screen width; for example, a 1080-wide screen gives 1080 *
        // 0.92 = 993.6.
        float expressWidth = Utils.getScreenWidth() * 0.92f;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth,0)
                .setImageAcceptedSize(640,320)
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative. NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("MainActivity", "load expressAd error: " + s + "   code: " + i);
                // retry after 5 seconds
                final Timer timer = new Timer();
                // Every failure starts a new Timer whose own thread calls loadExpressAd once, then ends.
                // There is no limit on retries.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        loadExpressAd(codeId,type);
                    }
                },5000);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if(list == null || list.size() == 0){
                    return;
                }

                TTNativeExpressAd ad = list.get(0);
                Log.d("MainActivity", "load expressAd success: " + ad + "    codeId: " + codeId);
                bindAdListener(ad,codeId,type);
                // startTime is stamped just before render() so onRenderFail can log how long
                // rendering took.
                startTime = System.currentTimeMillis();
                ad.render();
            }
        });
    }

    /**
     * One field serves every load in flight, and each new load overwrites it.
     */
    private long startTime = 0;

    private void bindAdListener(TTNativeExpressAd ad,final String codeId, final int type) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                Log.d("MainActivity", "expressAd 广告被点击");
            }

            @Override
            public void onAdShow(View view, int i) {
                Log.d("MainActivity", "expressAd 广告展示");

            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Log.d("MainActivity", "expressAd render fail:" + (System.currentTimeMillis() - startTime));
                // A failed render starts a new load for the same code and type right away, without
                // the 5000 ms delay used for load errors.
                loadExpressAd(codeId,type);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Log.d("MainActivity", "expressAd render success codeId: " + codeId + "   showingType: " + showingType + "    type: " + type);
                // Measures the view with unspecified constraints, so its measured size is set
                // before it is added and positioned.
                view.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
                // Suppose showExpressAd(…, 2) left showingType at 2 with nothing queued. A type-2
                // render then lands here, clears the request, is shown and reloads. A type-1
                // render at that moment goes to the queue instead.
                if(showingType == type) {
                    showingType = 0;
                    mExpressContainer.removeAllViews();
                    mExpressContainer.addView(view);
                    Utils.setViewPoistion(mExpressContainer,top);

                    loadExpressAd(codeId,type);
                }else {
                    // cache under "codeId_type" until requested
                    HashMap<String,View> hashMap = new HashMap<>();
                    // showExpressAd splits this key on "_" and reads part 0 as the code id and
                    // part 1 as the type, so the code id is expected to contain no underscore.
                    hashMap.put(codeId + "_" + type,view);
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
                Log.d("MainActivity", "expressAd 点击开始下载");
            }

            @Override
            public void onDownloadActive(long currBytes, long totalBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Log.d("MainActivity", "expressAd 下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long currBytes, long totalBytes, String fileName, String appName) {
                Log.d("MainActivity", "expressAd 下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long currBytes, long totalBytes, String fileName, String appName) {
                Log.d("MainActivity", "expressAd 下载失败，点击重新下载");

            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d("MainActivity", "expressAd 安装完成，点击图片打开");

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d("MainActivity", "expressAd 点击安装");

            }
        });
    }

    public void showExpressAd(int top, int showingType) {
        // The container is emptied first, so a call that finds no match leaves it blank until a
        // matching ad renders.
        mExpressContainer.removeAllViews();

        this.top = top;
        // Storing the type before the search makes it pending: if no queued view matches, the next
        // render of that type in onRenderSuccess is shown.
        this.showingType = showingType;
        Log.d("MainActivity", "show expressAd size: " + linkedList.size());
        if (linkedList == null || linkedList.size() <= 0)
            return;

        // Scans from oldest to newest and stops at the first entry whose type matches. For
        // example, with queue [a_1, b_2] and type 2, a_1 is skipped and b_2 is shown and removed.
        // loadExpressAd("b", 2) then starts a replacement, leaving [a_1].
        Iterator<HashMap<String, View>> iterator = linkedList.iterator();
        while (iterator.hasNext()) {
            HashMap<String, View> hashMap = iterator.next();
            Iterator<String> stringIterator = hashMap.keySet().iterator();
            String codeIds = stringIterator.next();
            String[] codeIdAndTyp = codeIds.split("_");
            Log.d("MainActivity", "show expressAd codeId: " + codeIdAndTyp[0] + "    type: " + codeIdAndTyp[1]);
            if (Integer.parseInt(codeIdAndTyp[1]) == showingType) {
                // This clears the field, not the parameter, so the reload below still receives the
                // requested type.
                this.showingType = 0;
                View adView = hashMap.get(codeIds);
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(adView);
                Utils.setViewPoistion(mExpressContainer,top);
                iterator.remove();
                loadExpressAd(codeIdAndTyp[0],showingType);
                return;
            }
        }
    }

    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        //使用默认个性化模板中默认dislike弹出样式
        ad.setDislikeCallback(activity,new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s) {
                mExpressContainer.removeAllViews();
                Log.d("MainActivity", "expressAd 点击 : " + s);
            }

            @Override
            public void onCancel() {
                Log.d("MainActivity", "expressAd 点击取消");
            }
        });
    }

    public void closeExpressAd(){
        // Resetting showingType cancels a pending request, so views that render afterwards are
        // queued rather than placed.
        showingType = 0;
        mExpressContainer.removeAllViews();
    }
}
