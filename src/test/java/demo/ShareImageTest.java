package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** createShareImage and getShareImagePath, called as the game's script calls them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareImageTest {
    private HttpServer server;
    private String sharePath;

    @Before
    public void start() throws Exception {
        // Storage is marked mounted so the external storage directory counts as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sharePath = Environment.getExternalStorageDirectory() + "/dogshare.png";
        Robolectric.buildActivity(MainActivity.class).setup();
        // Port 0 lets the system choose a free port, which photoUrl reads back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/head.png", exchange -> {
            Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.RED);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.PNG, 100, png);
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.createContext("/text.png", exchange -> {
            // These four bytes are no image, so decoding gives no bitmap and the script gets an
            // empty path.
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("text".getBytes());
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until the script has received a call starting with prefix. */
    private static String awaitScript(String prefix) throws InterruptedException {
        // Runs up to 500 rounds of idle and a 10 ms sleep, about five seconds, giving work done
        // off the main looper time to post the script call.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<ShadowLog.LogItem> calls = ShadowLog.getLogsForTag("ConchJNI");
            for (ShadowLog.LogItem call : calls) {
                if (call.msg.startsWith(prefix)) {
                    return call.msg;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no script call " + prefix);
    }

    private String photoUrl(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The head is centred at 17.8% of the width and 88.5% of the height of the share background. */
    private static int headCentre(Bitmap share) {
        // For a 750 by 1334 image this is pixel (133, 1180), since 750 × 0.178 = 133.5 and 1334 ×
        // 0.885 = 1180.59 are both truncated.
        return share.getPixel((int) (share.getWidth() * 0.178), (int) (share.getHeight() * 0.885));
    }

    /** True when some text ink lies just above the baseline at the given column and height. */
    private static boolean hasText(Bitmap share, double column, double baseline) {
        int cx = (int) (share.getWidth() * column);
        // Scans the 120 pixels centred on the column, 15 rows above the baseline. At 0.178 and
        // 0.96 that is x from 73 to 192 on row 1265. A red channel below 150 counts as ink.
        int y = (int) (share.getHeight() * baseline) - 15;
        for (int x = cx - 60; x < cx + 60; x++) {
            if (Color.red(share.getPixel(x, y)) < 150) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bundledHeadIsDrawnWithNameAndCodeAndSaved() throws Exception {
        JSBridge.createShareImage("{\"photo\":\"\",\"name\":\"Ann\",\"code\":\"A1B2\"}");
        assertEquals("createShareImageComplete('" + sharePath + "')", awaitScript("createShareImageComplete"));
        Bitmap saved = BitmapFactory.decodeFile(sharePath);
        assertEquals(750, saved.getWidth());
        assertEquals(1334, saved.getHeight());
        // With an empty photo the bundled head is drawn, and its centre has this colour. The two
        // text checks find ink below the head and near the middle column.
        assertEquals(Color.rgb(0x3A, 0x7B, 0xD5), headCentre(saved));
        assertTrue(hasText(saved, 0.178, 0.96));
        assertTrue(hasText(saved, 0.49, 0.93));
    }

    @Test
    public void downloadedPhotoIsDrawnInsteadOfTheHead() throws Exception {
        JSBridge.createShareImage("{\"photo\":\"" + photoUrl("/head.png") + "\",\"name\":\"Ann\",\"code\":\"A1B2\"}");
        assertEquals("createShareImageComplete('" + sharePath + "')", awaitScript("createShareImageComplete"));
        assertEquals(Color.RED, headCentre(BitmapFactory.decodeFile(sharePath)));
    }

    @Test
    public void missingOrUndecodablePhotoAndBadMessageGiveAnEmptyPath() throws Exception {
        JSBridge.createShareImage("{\"photo\":\"" + photoUrl("/missing.png") + "\",\"name\":\"Ann\",\"code\":\"A1B2\"}");
        // A 404 from the server gives an empty path rather than a saved image.
        assertEquals("createShareImageComplete('')", awaitScript("createShareImageComplete"));
        // Clearing the log stops awaitScript from returning the previous call.
        ShadowLog.clear();
        JSBridge.createShareImage("{\"photo\":\"" + photoUrl("/text.png") + "\",\"name\":\"Ann\",\"code\":\"A1B2\"}");
        assertEquals("createShareImageComplete('')", awaitScript("createShareImageComplete"));
        ShadowLog.clear();
        // A message that is not JSON also ends in an empty path, and none of the three attempts
        // leaves a file.
        JSBridge.createShareImage("not json");
        assertEquals("createShareImageComplete('')", awaitScript("createShareImageComplete"));
        assertFalse(new File(sharePath).exists());
    }

    @Test
    public void shareImagePathIsEmptyUntilTheImageExists() throws Exception {
        JSBridge.getShareImagePath();
        // With no image made yet in this test, the path comes back empty.
        assertEquals("shareImagePath('')", awaitScript("shareImagePath"));
        JSBridge.createShareImage("{\"photo\":\"\",\"name\":\"Ann\",\"code\":\"A1B2\"}");
        awaitScript("createShareImageComplete");
        ShadowLog.clear();
        JSBridge.getShareImagePath();
        assertEquals("shareImagePath('" + sharePath + "')", awaitScript("shareImagePath"));
    }
}
