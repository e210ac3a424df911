/*
 * Runs login and share the way the game's script calls them through JSBridge, with a new
 * MainActivity each time. Platform answers are posted to the main looper, so idle runs them. The
 * script calls they lead to are read from ConchJNI log lines, and share results from MainActivity
 * log lines.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Login and share jobs, called as the game's script calls them, through the stand-in share SDK. */
@RunWith(RobolectricTestRunner.class)
public class LoginShareTest {
    @Before
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns, in logged order, the messages under tag that begin with start; an empty start
     * matches them all.
     */
    private static List<String> logs(String tag, String start) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    @Test
    public void loginThroughWechatCompletesWithTheUser() throws Exception {
        JSBridge.login("WX");
        idle();
        // With no WeChat client, login raises this toast and still goes on to sign in.
        assertEquals("微信未安装,请先安装微信", ShadowToast.getTextOfLatestToast());
        String script = logs("ConchJNI", "loginComplete").get(0);
        // Strips the call around the JSON: loginComplete('{"nickname":"Wechat user"}') leaves
        // {"nickname":"Wechat user"}.
        JSONObject user = new JSONObject(script.substring("loginComplete('".length(), script.length() - 2));
        assertEquals("Wechat user", user.getString("nickname"));
    }

    @Test
    public void loginThroughQQAddsTheOpenid() throws Exception {
        JSBridge.login("QQ");
        idle();
        String script = logs("ConchJNI", "loginComplete").get(0);
        JSONObject user = new JSONObject(script.substring("loginComplete('".length(), script.length() - 2));
        // The openid in the script is the user id that showUser stored in the QQ platform's
        // PlatformDb.
        assertEquals(ShareSDK.getPlatform(QQ.NAME).getDb().getUserId(), user.getString("openid"));
    }

    @Test
    public void loginEscapesUserTextAndReportsErrorAndCancel() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        HashMap<String, Object> user = new HashMap<>();
        user.put("nickname", "O'Neil\\");
        MainActivity.loginByMob.onComplete(wechat, Platform.ACTION_USER_INFOR, user);
        MainActivity.loginByMob.onError(wechat, Platform.ACTION_USER_INFOR, new Throwable("denied"));
        MainActivity.loginByMob.onCancel(wechat, Platform.ACTION_USER_INFOR);
        List<String> scripts = logs("ConchJNI", "");
        // The nickname O'Neil plus one backslash becomes O'Neil with two backslashes in JSON. For
        // the single-quoted script string, the quote then gains a backslash and each backslash is
        // doubled again, giving four.
        assertEquals("loginComplete('{\"nickname\":\"O\\'Neil\\\\\\\\\"}')", scripts.get(0));
        assertEquals("loginError('')", scripts.get(1));
        assertEquals("loginCancel('')", scripts.get(2));
    }

    @Test
    public void shareSendsTheImageToWechat() {
        JSBridge.share("{\"platform\":\"WX\",\"imagePath\":\"/sdcard/dogshare.png\",\"imageUrl\":\"http://127.0.0.1/a.png\"}");
        idle();
        String result = logs("MainActivity", "share onComplete").get(0);
        assertTrue(result.startsWith("share onComplete platform: Wechat "));
        // The text of the result map holds the path the share was given.
        assertTrue(result.contains("imagePath=/sdcard/dogshare.png"));
    }

    @Test
    public void shareFallsBackToQQAndNeedsAnImagePath() {
        JSBridge.share("{\"platform\":\"QQ\",\"imagePath\":\"/sdcard/dogshare.png\",\"imageUrl\":\"\"}");
        // A WX share without imagePath is refused with one error log and never reaches the
        // platform, so only the QQ share completes.
        JSBridge.share("{\"platform\":\"WX\",\"imageUrl\":\"\"}");
        idle();
        List<String> results = logs("MainActivity", "share onComplete");
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("share onComplete platform: QQ "));
        assertEquals(1, logs("MainActivity", "share message error").size());
    }
}
