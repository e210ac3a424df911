/*
 * Calls the splash, loading, toast, clipboard and register-event jobs through JSBridge as the
 * game's script does, on a new MainActivity for each test. Results are read from the dialogs'
 * views, the clipboard, Robolectric's toasts and the GameReportHelper log. idle runs what is due
 * now, and idleFor moves the clock on to run the delayed tip changes.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.chuanshanjia.mgwc.R;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Splash, loading, toast, copy and register-event jobs, called as the game's script calls them. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView splashText(int id) {
        // Finds a view inside the splash dialog's own content, not in the activity's layout.
        return MainActivity.mSplashDialog.findViewById(id);
    }

    @Test
    public void hideSplashDismissesTheSplash() {
        JSBridge.hideSplash();
        idle();
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void fontAndBackgroundColoursReachTheSplash() {
        JSBridge.setFontColor("#FF0000");
        JSBridge.bgColor("#00FF00");
        idle();
        // #FF0000 and #00FF00 equal Color.RED and Color.GREEN. The font colour reaches both texts,
        // and the background colour reaches only the splash view.
        assertEquals(Color.RED, splashText(R.id.tipsView).getCurrentTextColor());
        assertEquals(Color.RED, splashText(R.id.percentView).getCurrentTextColor());
        View splash = MainActivity.mSplashDialog.findViewById(R.id.splashView);
        assertEquals(Color.GREEN, ((ColorDrawable) splash.getBackground()).getColor());
    }

    @Test
    public void tipsShowOneAtATime() throws Exception {
        JSBridge.setTips(new JSONArray("[\"tip one\",\"tip two\"]"));
        idle();
        // The first tip shows on the first idle. Each 3 s step then moves on by one, and the
        // second step wraps from tip two back to tip one as index goes 0, 1, 0.
        assertEquals("tip one", splashText(R.id.tipsView).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("tip two", splashText(R.id.tipsView).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("tip one", splashText(R.id.tipsView).getText().toString());
    }

    @Test
    public void loadingShowsPercentAndTextInfoHidesIt() {
        JSBridge.loading(45.9);
        JSBridge.showTextInfo(false);
        idle();
        TextView percent = splashText(R.id.percentView);
        // 45.9 shows as 45%, so the fraction is dropped rather than rounded up to 46.
        assertEquals("45%", percent.getText().toString());
        // The view is INVISIBLE rather than GONE, so the text keeps its space in the layout.
        assertEquals(View.INVISIBLE, percent.getVisibility());
        JSBridge.showTextInfo(true);
        idle();
        assertEquals(View.VISIBLE, percent.getVisibility());
    }

    @Test
    public void loadingCompleteDismissesTheLoadingDialog() {
        JSBridge.loadingComplete();
        idle();
        assertFalse(MainActivity.loadingDialog.isShowing());
        // loadingComplete closes only the loading dialog; the splash stays open until hideSplash.
        assertTrue(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void showToastShowsTheText() {
        JSBridge.showToast("hello");
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        JSBridge.copy("ABC123");
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // copy also raises a fixed toast after placing the text as the primary clip.
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newAccountReportsTheRegisterEvent() {
        JSBridge.newAccount();
        idle();
        // newAccount reports a register event with method client and success true, read from the
        // first GameReportHelper log line.
        assertEquals("register method: client success: true", ShadowLog.getLogsForTag("GameReportHelper").get(0).msg);
    }
}
