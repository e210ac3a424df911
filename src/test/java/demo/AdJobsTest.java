/*
 * Calls each ad job as the game's script does, through JSBridge's static methods, against a new
 * MainActivity for each test. Jobs and ad answers are posted to the main looper, so every call is
 * followed by idle before checking. Results are read as ConchJNI log lines, which are calls to the
 * script, as views in the banner and express containers, and as the toasts and dialogs Robolectric
 * records.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chuanshanjia.mgwc.R;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The ad jobs, called as the game's script calls them, with ads from the stand-in ad SDKs. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private MainActivity activity;
    private FrameLayout banner;
    private FrameLayout express;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        banner = activity.findViewById(R.id.bannerContainer);
        express = activity.findViewById(R.id.expressContainer);
        idle();
    }

    private static void idle() {
        // Runs every task already due on the main looper but no delayed ones, so the splash tips
        // and the loading text stay where they are.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the log lines under tag that contain text. Robolectric clears the log between tests,
     * so a count covers this test alone.
     */
    private static int logged(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    private static String adText(FrameLayout container) {
        // Reads the container's first child as a TextView, so it throws when the container is
        // empty or holds another kind of view.
        return ((TextView) container.getChildAt(0)).getText().toString();
    }

    @Test
    public void rewardVideoPlaysAndRequestsTheNext() {
        JSBridge.requestRewardVideo("901");
        idle();
        JSBridge.showRewardVideo();
        idle();
        assertEquals(1, logged("ConchJNI", "showRewardedVideoAdBack('success')"));
        // Two loads of code id 901 are logged: the one requested above and the one started after
        // the video is shown.
        assertEquals(2, logged("MainActivity", "rewardVideoAd loaded codeId: 901"));
    }

    @Test
    public void fullScreenVideoPlaysToItsClose() {
        JSBridge.loadFullScreenVideo("902");
        idle();
        JSBridge.showFullScreenVideo();
        idle();
        assertEquals(1, logged("ConchJNI", "fullScreenVideoClose('close')"));
    }

    @Test
    public void emptyVideoQueuesShowTheirToastAndNoCallback() {
        JSBridge.showRewardVideo();
        idle();
        // With nothing loaded, each show only raises a toast; the empty ConchJNI log proves
        // neither video called back to the script.
        assertEquals("暂无可用激励视频广告，请等待缓存加载或者重新刷新", ShadowToast.getTextOfLatestToast());
        JSBridge.showFullScreenVideo();
        idle();
        assertEquals("暂无可用视频广告，请等待缓存加载或者重新刷新", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("ConchJNI").isEmpty());
    }

    @Test
    public void bannerShowsInTheBannerContainerAndCloses() {
        JSBridge.loadBannerAd("903");
        idle();
        JSBridge.showBannerAd();
        idle();
        assertEquals("广告", adText(banner));
        JSBridge.closeBannerAd();
        idle();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void expressAdOfTheAskedTypeShowsAtItsTopAndCloses() {
        // Two express ads are loaded, code id 904 as type 1 and 905 as type 2; asking for type 2
        // must pick 905, as the show log states.
        JSBridge.loadExpressAd("{\"codeId\":904,\"type\":1}");
        JSBridge.loadExpressAd("{\"codeId\":905,\"type\":2}");
        idle();
        JSBridge.showExpressAd("{\"top\":100,\"type\":2}");
        idle();
        assertEquals("广告", adText(express));
        assertEquals(1, logged("MainActivity", "show expressAd codeId: 905    type: 2"));
        assertTrue(((ViewGroup.MarginLayoutParams) express.getLayoutParams()).topMargin > 0);
        JSBridge.closeExpressAd();
        idle();
        assertEquals(0, express.getChildCount());
    }

    @Test
    public void interactionAdShowsOverTheActivity() {
        JSBridge.loadInteractionAd("906");
        idle();
        JSBridge.showInteractionAd();
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        // The latest dialog is not the loading dialog, which shows that the interaction ad opened
        // a dialog of its own.
        assertNotSame(MainActivity.loadingDialog, ad);
        assertTrue(ad.isShowing());
        assertEquals(1, logged("MainActivity", "广告展示"));
    }

    @Test
    public void gdtExpressAdShowsInTheContainerAndCloses() {
        // This ad is built directly rather than through JSBridge. No idle is needed after show or
        // close, since the view is added and removed at once.
        UnifiedNativeExpressAd gdt = new UnifiedNativeExpressAd(activity, express);
        gdt.loadExpressAd("907", 1);
        idle();
        gdt.showExpressAd(100, 1);
        assertTrue(express.getChildAt(0) instanceof NativeExpressADView);
        gdt.closeExpressAd();
        assertEquals(0, express.getChildCount());
    }

    @Test
    public void showRequestsWaitForTheNextRender() {
        // Shows are requested before any ad is loaded. Once the loads render, the banner and the
        // interaction ad appear. The express show for type 2 keeps waiting, because only type 1
        // has arrived.
        JSBridge.showBannerAd();
        JSBridge.showInteractionAd();
        JSBridge.showExpressAd("{\"top\":100,\"type\":2}");
        idle();
        JSBridge.loadBannerAd("903");
        JSBridge.loadInteractionAd("906");
        JSBridge.loadExpressAd("{\"codeId\":904,\"type\":1}");
        idle();
        assertEquals("广告", adText(banner));
        assertEquals(1, logged("MainActivity", "广告展示"));
        assertEquals(0, express.getChildCount());
        JSBridge.loadExpressAd("{\"codeId\":905,\"type\":2}");
        idle();
        assertEquals("广告", adText(express));

        UnifiedNativeExpressAd gdt = new UnifiedNativeExpressAd(activity, express);
        gdt.showExpressAd(100, 1);
        gdt.loadExpressAd("907", 1);
        idle();
        assertTrue(express.getChildAt(0) instanceof NativeExpressADView);
        gdt.closeExpressAd();
        idle();
        gdt.showExpressAd(100, 3);
        gdt.loadExpressAd("908", 3);
        idle();
        assertEquals(1, express.getChildCount());
    }

    @Test
    public void expressAdsWithoutAMatchingTypeOrCodeIdShowNothing() {
        // The message without a codeId is refused with one error log, and the second message still
        // loads type 1.
        JSBridge.loadExpressAd("{\"type\":1}");
        JSBridge.loadExpressAd("{\"codeId\":904,\"type\":1}");
        idle();
        assertEquals(1, logged("MainActivity", "share message error"));
        JSBridge.showExpressAd("{\"top\":100,\"type\":3}");
        idle();
        assertEquals(0, express.getChildCount());
        JSBridge.showExpressAd("{\"top\":100,\"type\":1}");
        idle();
        assertEquals("广告", adText(express));
    }
}
