/*
 * Starts MainActivity once and checks what onCreate leaves behind: the activity stored in
 * JSBridge, both dialogs open and every static helper built.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.chuanshanjia.mgwc.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsSplashAndLoadingAndCreatesHelpers() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during start that is already due, without moving the clock, so the
        // text is checked before any delayed update.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(activity, JSBridge.mMainActivity);
        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertTrue(MainActivity.loadingDialog.isShowing());
        TextView loadingText = MainActivity.loadingDialog.findViewById(R.id.textView);
        assertEquals("游戏加载中", loadingText.getText().toString());
        // Moving the clock half a second adds exactly one dot, so the loading dialog changes its
        // text over time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("游戏加载中.", loadingText.getText().toString());
        assertNotNull(MainActivity.ttRewardVideo);
        assertNotNull(MainActivity.ttFullScreenVideo);
        assertNotNull(MainActivity.ttBannerExpressAd);
        assertNotNull(MainActivity.ttExpressAd);
        assertNotNull(MainActivity.ttInteractionAd);
        assertNotNull(MainActivity.shareByMob);
        assertNotNull(MainActivity.loginByMob);
    }
}
