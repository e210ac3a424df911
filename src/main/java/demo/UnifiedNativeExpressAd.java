/*
 * Loads native express ads for a code id and type, showing each rendered view in the container at
 * once or queuing it for later. showExpressAd records the requested position and type, then shows
 * the oldest queued view tagged with that type and loads a replacement. If no queued view matches,
 * the type stays pending in showingType, and onRenderSuccess shows the next view of that type as
 * soon as it renders. showExpressAd, onRenderSuccess and closeExpressAd share showingType and the
 * one displayed view, and the previous view is destroyed before another takes its place.
 */
package demo;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class UnifiedNativeExpressAd {
    /**
     * Borrows MainActivity's simple name, so these logs share that tag.
     */
    private static final String TAG = MainActivity.class.getSimpleName();

    private FrameLayout mExpressContainer;
    public Activity activity;
    private NativeExpressADView nativeExpressADView;
    /**
     * Last position passed to showExpressAd, kept so a view that finishes rendering later can be
     * placed there.
     */
    private int top;
    private NativeExpressAD nativeExpressAD;
    /**
     * Zero means no show is pending. Any other value is the type waiting for a rendered view.
     */
    private int showingType;

    /**
     * Each element is a one-entry map keyed by code id and type joined with "_", holding one
     * rendered but not yet shown view.
     */
    private LinkedList<HashMap<String, NativeExpressADView>> linkedList = new LinkedList<>();

    public UnifiedNativeExpressAd(Activity activity, FrameLayout mExpressContainer){
        this.activity = activity;
        this.mExpressContainer = mExpressContainer;
    }

    public void loadExpressAd(final String codeId, final int type) {
        // getScreenWidth returns dp, so the ad is 92% of the screen width in dp. For example, 360
        // dp gives 331.
        int adWidth = (int) (Utils.getScreenWidth() * 0.92f);
        ADSize adSize = new ADSize(adWidth, -2);
        // 创建NativeExpressAD对象
        nativeExpressAD = new NativeExpressAD(activity, adSize,
                "YOUR_APP_ID", codeId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                Log.i(TAG, "onADLoaded: " + adList.size());
                // Only the first view is rendered, matching loadAD(1). The outcome arrives in
                // onRenderSuccess or onRenderFail.
                adList.get(0).render();//渲染广告

            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                Log.i(TAG, "onRenderFail");
                // A failed render starts a fresh load for the same code id and type, with no delay
                // and no limit.
                loadExpressAd(codeId, type);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                Log.i(TAG, "onRenderSuccess");
                if (showingType == type){//正在等待展示中
                    showingType = 0;
                    if (nativeExpressADView != null){
                        nativeExpressADView.destroy();
                    }
                    if (mExpressContainer.getChildCount() > 0) {
                        mExpressContainer.removeAllViews();
                    }
                    mExpressContainer.addView(adView);
                    nativeExpressADView = adView;
                    Utils.setViewPoistion(mExpressContainer, top);
                    //这里直接加载下一条广告。
                    loadExpressAd(codeId, type);

                }else {
                    HashMap<String, NativeExpressADView> map = new HashMap<>();
                    // For example, code id "123" and type 2 give key "123_2", which showExpressAd
                    // later splits back into "123" and 2.
                    map.put(codeId + "_" + type, adView);
                    linkedList.add(map);
                }
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                Log.i(TAG, "onADExposure");
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                Log.i(TAG, "onADClicked" + adView.ext.get("clickUrl"));
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                Log.i(TAG, "onADClosed");
                // Closing from the ad itself goes through the same cleanup as an explicit close,
                // clearing any pending type.
                closeExpressAd();

            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                Log.i(TAG, "onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
                Log.i(TAG, "onADOpenOverlay");
            }


            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {
                Log.i(TAG, "onADCloseOverlay");
            }

            @Override
            public void onNoAD(AdError error) {
                // Nothing reloads here, so a pending show for this type waits until a later load
                // succeeds.
                Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()));
            }
        });

        nativeExpressAD.loadAD(1); // 加载广告数量
    }

    public void showExpressAd(int top, int type){
        this.top = top;
        // Remembered until a queued view of this type is found, so that otherwise the next render
        // of this type is shown at once.
        showingType = type;

        Log.d("MainActivity", "show expressAd size: "+linkedList.size());
        if (linkedList!=null && linkedList.size() > 0){
            Iterator<HashMap<String, NativeExpressADView>> iterator = linkedList.iterator();
            while (iterator.hasNext()){
                HashMap<String, NativeExpressADView> map = iterator.next();
                // Each map holds one entry, so its first key is the joined code id and type.
                String mKey = map.keySet().iterator().next();
                String[] split = mKey.split("_");
                Log.d("MainActivity", "show expressAd codeId: "+split[0]+"    type: "+split[1]);
                // The queue is scanned from the front, so the oldest view of the requested type is
                // used.
                if (Integer.parseInt(split[1]) == type){
                    showingType = 0;
                    if (nativeExpressADView != null){
                        nativeExpressADView.destroy();
                    }
                    nativeExpressADView =map.get(mKey);
                    mExpressContainer.removeAllViews();
                    mExpressContainer.addView(nativeExpressADView);
                    Utils.setViewPoistion(mExpressContainer, top);
                    // Removes the used view through the iterator, which is required while
                    // iterating, and stops after the first match.
                    iterator.remove();
                    loadExpressAd(split[0], type);//再次加载广告
                    break;
                }
            }
        }

    }

    public void closeExpressAd(){
        // Clearing the pending type makes later renders go into the queue instead of onto the
        // screen.
        showingType = 0;
        mExpressContainer.removeAllViews();//销毁广告
        if (nativeExpressADView != null){
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }
    }
}
