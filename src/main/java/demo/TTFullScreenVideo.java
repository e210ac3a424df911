/*
 * Preloads full-screen video ads per code id and shows the oldest one on request. loadAd queues
 * each loaded ad with its code id and attaches a listener whose close callback runs the JavaScript
 * fullScreenVideoClose('close') through ConchJNI. showFullScreenVideoAd takes the oldest ad, shows
 * it on the activity and loads a replacement for the same code. With nothing queued, it shows a
 * Toast and logs instead. Load errors are only logged, so that code gets no further ads until
 * loadAd is called again.
 */
package demo;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import layaair.game.browser.ConchJNI;

public class TTFullScreenVideo {
    public Activity activity;
    private TTAdNative mTTAdNative;
    /**
     * Oldest-first queue of loaded ads. Each entry is a one-key map from code id to ad, so the
     * code id is at hand for the reload after showing.
     */
    private LinkedList<HashMap<String,TTFullScreenVideoAd>> linkedList = new LinkedList<>();


    public TTFullScreenVideo(Activity activity){
        this.activity = activity;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity.getApplicationContext());
    }

    public void loadAd(final String codeId){
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("MainActivity", "load fullScreen video error " + s + "   code: " + i);
            }

            @Override
            public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad) {
                Log.d("MainActivity","onFullScreenVideoAdLoad codeId: " + codeId);

                // The ad is queued as soon as the load callback arrives. showFullScreenVideoAd can
                // therefore take it before onFullScreenVideoCached is reported.
                HashMap<String,TTFullScreenVideoAd> hashMap = new HashMap<>();
                hashMap.put(codeId,ad);
                linkedList.add(hashMap);
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener(){

                    @Override
                    public void onAdShow() {
                        Log.d("MainActivity", "fullScreenVideoAd show codeId: " + codeId);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("MainActivity", "fullScreenVideoAd click");
                    }

                    @Override
                    public void onAdClose() {
                        ConchJNI.RunJS("fullScreenVideoClose('close')");
                        Log.d("MainActivity", "fullScreenVideoAd close");

                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("MainActivity", "fullScreenVideoAd complete");

                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("MainActivity", "fullScreenVideoAd skip");

                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.d("MainActivity","fullScreenVideoAd cached");
            }
        });
    }

    public void showFullScreenVideoAd(){
        Log.d("MainActivity", "show FullScreenVideoAd " + linkedList.size());
        if(linkedList.size() > 0){
            HashMap<String,TTFullScreenVideoAd> hashMap = linkedList.removeFirst();
            Iterator<String> iterator = hashMap.keySet().iterator();
            String codeId = iterator.next();
            TTFullScreenVideoAd ad = hashMap.get(codeId);
            // The entry is removed from the queue before it is shown, so the queue never hands out
            // the same ad object twice.
            ad.showFullScreenVideoAd(activity);
            Log.d("MainActivity", "show FullScreenVideoAd codeId: " + codeId);
            // Reloading right after showing keeps one ad in preparation for this code id.
            loadAd(codeId);
        }else{
            Toast.makeText(this.activity,"暂无可用视频广告，请等待缓存加载或者重新刷新",Toast.LENGTH_SHORT).show();
            Log.d("MainActivity","FullScreenVideoAd 暂无可用视频广告，请等待缓存加载或者重新刷新");
        }
    }
}
