/*
 * Runs once per activity creation and fixes the order the rest depends on. The layout is set
 * first, because the banner and express helpers are handed its two containers. The activity is
 * stored in JSBridge before any helper exists, and each helper gets this activity. The dialogs are
 * shown last, so they open over the finished layout.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;

import com.chuanshanjia.mgwc.R;

/**
 * The start. Creates every helper that JSBridge reaches through the static fields, then shows the
 * splash and the loading dialog until the game's script hides them.
 */
public class MainActivity extends Activity {
    /**
     * These are static, so every onCreate replaces them and JSBridge reaches the helpers built by
     * the latest activity.
     */
    public static SplashDialog mSplashDialog;
    public static LoadingDialog loadingDialog;
    public static TTRewardVideo ttRewardVideo;
    public static TTFullScreenVideo ttFullScreenVideo;
    public static TTBannerExpressAd ttBannerExpressAd;
    public static TTExpressAd ttExpressAd;
    public static TTInteractionAd ttInteractionAd;
    public static ShareByMob shareByMob;
    public static LoginByMob loginByMob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        JSBridge.mMainActivity = this;

        ttRewardVideo = new TTRewardVideo(this);
        ttFullScreenVideo = new TTFullScreenVideo(this);
        ttBannerExpressAd = new TTBannerExpressAd(this, findViewById(R.id.bannerContainer));
        ttExpressAd = new TTExpressAd(this, findViewById(R.id.expressContainer));
        ttInteractionAd = new TTInteractionAd(this);
        shareByMob = new ShareByMob(this);
        loginByMob = new LoginByMob(this);

        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.showSplash();
    }
}
