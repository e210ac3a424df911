/*
 * Gives the game script static entry points to native features. Each public method posts a
 * Runnable to m_Handler so the work runs on the main looper. It then forwards to a static helper
 * on MainActivity (splash, ads, share, login, loading dialog), or to the clipboard, a toast or an
 * analytics event. Results return to script only through ConchJNI.RunJS calls such as
 * shareImagePath and createShareImageComplete. Share-image creation is the one multi-step path:
 * createShareImage → optional download in requestPhoto → saveBitmap → drawBitmap.
 */
package demo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.applog.GameReportHelper;
import com.chuanshanjia.mgwc.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import layaair.game.browser.ConchJNI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge
{
    /**
     * Bound to the main looper, so every posted Runnable touches dialogs, views and the ad objects
     * on the UI thread, whatever thread the script call arrives on.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * Read without a null check by createShareImage and drawBitmap for resources and the files
     * directory, so it must be assigned before any share image is requested.
     */
    public static Activity mMainActivity = null;

    public JSBridge()
    {
    }

    /**
     * Like every splash setter below, this assumes MainActivity.mSplashDialog already exists when
     * the posted Runnable runs, not when the call is made.
     */
    public static void hideSplash()
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }

    /**
     * fontColor must be a string Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB".
     * Parsing happens inside the Runnable, so a bad value raises IllegalArgumentException on the
     * main thread rather than in the caller.
     */
    public static void setFontColor(final String fontColor)
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                MainActivity.mSplashDialog.setFontColor(Color.parseColor(fontColor));
            }
        });
    }

    public static void setTips(final JSONArray tips)
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Copies the JSON array into a String array of the same length. A
                    // JSONException from any element skips setTips entirely, leaving the splash
                    // with its previous tips.
                    String[] tips_arry = new String[tips.length()];
                    for (int i = 0; i < tips.length(); i++)
                    {
                        tips_arry[i] = tips.getString(i);
                    }
                    MainActivity.mSplashDialog.setTips(tips_arry);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the same color-string rules as setFontColor; the parse error, if any, also surfaces on
     * the main thread.
     */
    public static void bgColor(final String colorStr)
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(colorStr));
            }
        });
    }

    public static void loading(final double val)
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The int cast drops the fractional part toward zero, so 42.9 becomes 42 and -0.5
                // becomes 0.
                MainActivity.mSplashDialog.setPercent((int) val);
            }
        });
    }

    public static void showTextInfo(final boolean val)
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                MainActivity.mSplashDialog.showTextInfo(val);
            }
        });
    }

    /**
     * adId is passed through unchanged; the log line is only diagnostic and does not affect the
     * request.
     */
    public static void requestRewardVideo(final String adId)
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("MainActivity", "request rewardVideoAd " + adId);
                MainActivity.ttRewardVideo.requestRewardVideoAd(adId);
            }
        });
    }

    public static void showRewardVideo()
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("MainActivity", "showRewardVideo");
                // Takes no id, so it acts on whatever ad state ttRewardVideo holds from an earlier
                // requestRewardVideo call.
                MainActivity.ttRewardVideo.showRewardVideoAd();
            }
        });
    }

    public static void loadFullScreenVideo(final String adId)
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("MainActivity", "request rewardVideoAd " + adId);
                // Same posting pattern as the reward video pair: load with an id here, then show
                // with no arguments via showFullScreenVideo.
                MainActivity.ttFullScreenVideo.loadAd(adId);
            }
        });
    }

    public static void showFullScreenVideo()
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("MainActivity", "showRewardVideo");
                MainActivity.ttFullScreenVideo.showFullScreenVideoAd();
            }
        });
    }

    public static void loadBannerAd(final String adId)
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("MainActivity", "loadBannerAd");
                // Banner loading, showing and closing are three separate posts. Because they share
                // one main-thread queue, they run in the order the script issued them.
                MainActivity.ttBannerExpressAd.loadBanner(adId);
            }
        });
    }

    public static void showBannerAd()
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("MainActivity", "showBannerAd");
                MainActivity.ttBannerExpressAd.showBannerAd();
            }
        });
    }

    public static void closeBannerAd()
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("MainActivity", "closeBannerAd");
                MainActivity.ttBannerExpressAd.closeBanner();
            }
        });
    }

    public static void loadExpressAd(final String strMessage)
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("MainActivity", "load expressAd " + strMessage);
                try
                {
                    // strMessage must be a JSON object with codeId and type. Each is read more
                    // than once: codeId is logged with getInt but passed on with getString. A
                    // non-numeric codeId therefore throws at the first log call, and loadExpressAd
                    // is skipped. Example: {"codeId":945,"type":1} passes "945" and 1.
                    JSONObject jsonObject = new JSONObject(strMessage);
                    Log.d("MainActivity", "expressAd codeId: " + jsonObject.getInt("codeId"));
                    Log.d("MainActivity", "expressAd type： " + jsonObject.getInt("type"));
                    MainActivity.ttExpressAd.loadExpressAd(jsonObject.getString("codeId"), jsonObject.getInt("type"));
                } catch (JSONException e)
                {
                    Log.e("MainActivity", "share message error  " + e);
                }
            }
        });
    }

    public static void showExpressAd(final String strMessage)
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("MainActivity", "expressAd: " + strMessage);
                try
                {
                    // Expects integers under top and type. A missing key or non-numeric value
                    // throws JSONException, which is only logged, so nothing is shown.
                    JSONObject jsonObject = new JSONObject(strMessage);
                    Log.d("MainActivity", "expressAd top： " + jsonObject.getInt("top"));
                    Log.d("MainActivity", "expressAd type: " + jsonObject.getInt("type"));
                    MainActivity.ttExpressAd.showExpressAd(jsonObject.getInt("top"), jsonObject.getInt("type"));
                } catch (JSONException e)
                {
                    Log.e("MainActivity", "share message error  " + e);
                }
            }
        });
    }

    public static void closeExpressAd()
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("MainActivity", "closeExpressAd");
                MainActivity.ttExpressAd.closeExpressAd();
            }
        });
    }

    public static void loadInteractionAd(final String message)
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("MainActivity", "loadInteractionAd message: " + message);
                MainActivity.ttInteractionAd.loadInteractionAd(message);
            }
        });
    }

    public static void showInteractionAd()
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("MainActivity", "showInteractionAd");
                MainActivity.ttInteractionAd.showInteractionAd();
            }
        });
    }

    public static void share(final String strMessage)
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("MainActivity", "share message: " + strMessage);
                try
                {
                    JSONObject jsonObject = new JSONObject(strMessage);
                    // The raw value is compared with equals, so only the exact string "WX" picks
                    // the WeChat path. Any other value, including "wx", goes to QQ. A missing
                    // platform, imagePath or imageUrl key throws and is only logged.
                    if (jsonObject.get("platform").equals("WX"))
                    {
                        MainActivity.shareByMob.shareWX(jsonObject.getString("imagePath"), jsonObject.getString("imageUrl"));
                    } else
                    {
                        MainActivity.shareByMob.shareQQ(jsonObject.getString("imagePath"), jsonObject.getString("imageUrl"));
                    }
                } catch (JSONException e)
                {
                    Log.e("MainActivity", "share message error  " + e);
                }
            }
        });
    }

    public static void login(final String strMessage)
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("MainActivity", "login message: " + strMessage);
                // Same choice as share: exactly "WX" signs in with WeChat, and anything else signs
                // in with QQ. The outcome returns to script through the LoginByMob callbacks, not
                // here.
                if (strMessage.equals("WX"))
                {
                    MainActivity.loginByMob.loginByWeixin();
                } else
                {
                    MainActivity.loginByMob.loginByQQ();
                }
            }
        });
    }


    public static void showToast(final String strMessage)
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("MainActivity", "showToast message: " + strMessage);
                // The toast uses the activity field of MainActivity.ttRewardVideo as its Context,
                // so that object must exist before any toast or copy call.
                Toast.makeText(MainActivity.ttRewardVideo.activity, strMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void getShareImagePath()
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("MainActivity", "showToast getShareImage");
                // Answers asynchronously by running the script function shareImagePath with the
                // path from Utils as its single quoted string argument.
                ConchJNI.RunJS("shareImagePath('" + Utils.getShareImagePath() + "')");
            }
        });
    }

    /**
     * Expects a JSON object with photo, name and code entries, which Utils.jsonToHashMap turns
     * into a map. A missing or empty photo uses the bundled head drawable and draws at once on the
     * main thread; otherwise requestPhoto downloads it. Success and the handled failures report
     * through createShareImageComplete, with an empty string meaning failure.
     */
    public static void createShareImage(final String message)
    {

        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("MainActivity", "createShareImage");
                try
                {
                    JSONObject jsonObject = new JSONObject(message);
                    HashMap<String, String> map = Utils.jsonToHashMap(jsonObject);
                    String oldDir = mMainActivity.getApplicationContext().getFilesDir().getAbsolutePath();
                    Log.d("MainActivity", "createShareImage 本包路径:" + oldDir);
                    String photo = map.get("photo");
                    String name = map.get("name");
                    String invateCode = map.get("code");

                    Log.d("MainActivity", "createShareImage photo: " + photo);
                    Log.d("MainActivity", "createShareImage name: " + name);
                    Log.d("MainActivity", "createShareImage code: " + invateCode);
                    // TextUtils.isEmpty covers both a null photo (key absent from the map) and an
                    // empty string.
                    if (TextUtils.isEmpty(photo))
                    {
                        // copy(ARGB_8888, true) yields a mutable bitmap with a known pixel format;
                        // decodeResource does not promise either.
                        Bitmap faceBitmap = BitmapFactory.decodeResource(mMainActivity.getResources(), R.drawable.head).copy(Bitmap.Config.ARGB_8888, true);
                        saveBitmap(faceBitmap, name, invateCode);
                    } else
                    {
                        requestPhoto(photo, name, invateCode);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    Log.d("MainActivity", "createShareImage JSONException: " + e);
                    ConchJNI.RunJS("createShareImageComplete('" + "" + "')");
                }
            }
        });
    }

    /**
     * Downloads requestUrl on a new thread and hands the result back through mHandler. The
     * no-argument Handler binds to the calling thread's looper. It is called from the main-thread
     * Runnable in createShareImage, so saveBitmap and the script callback also run on the main
     * thread.
     */
    private static void requestPhoto(final String requestUrl, final String name, final String code)
    {
        final Handler mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                int imgCode = msg.what;
                // The worker thread below sets these what codes: 1 carries the decoded bitmap in
                // obj, 2 means a non-200 response, and 3 means an exception or a body that is not
                // an image.
                if (imgCode == 1)
                {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    saveBitmap(bitmap, name, code);
                } else
                {
                    Log.d("MainActivity", "createShareImage 显示错误 " + imgCode);
                    ConchJNI.RunJS("createShareImageComplete('" + "" + "')");
                }
            }

        };
        //子线程准备bitmap
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    URL url = new URL(requestUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // The 3000 ms limit covers connecting only; reading the body uses the
                    // connection's default read timeout.
                    conn.setConnectTimeout(3000);
                    int code = conn.getResponseCode();
                    // Only status 200 counts as success. Any other code, including other 2xx
                    // values, is sent as what 2.
                    if (code == 200)
                    {
                        InputStream is = conn.getInputStream();
                        Bitmap bmp = BitmapFactory.decodeStream(is);
                        is.close();
                        Message msg = new Message();
                        msg.what = bmp != null ? 1 : 3;
                        msg.obj = bmp;
                        mHandler.sendMessage(msg);
                        Log.d("MainActivity", "createShareImage success code: " + code);
                    } else
                    {
                        Message msg = new Message();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                        Log.d("MainActivity", "createShareImage fail code: " + code);
                    }
                    conn.disconnect();
                } catch (Exception e)
                {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 3;
                    mHandler.sendMessage(msg);
                    Log.d("MainActivity", "createShareImage Exception: " + e);
                }
            }
        }.start();
    }


    /**
     * Composes the share picture, has Utils save it, and passes Utils' result string unchanged to
     * createShareImageComplete. Only JSONException, which drawBitmap declares, is caught here.
     */
    private static void saveBitmap(Bitmap bitmap, String name, String code)
    {
        try
        {
            Bitmap dbitmap = drawBitmap(bitmap, name, code);
            String result = Utils.GetandSaveCurrentImage(dbitmap);
            ConchJNI.RunJS("createShareImageComplete('" + result + "')");
        } catch (JSONException e)
        {
            e.printStackTrace();
            Log.d("MainActivity", "createShareImage handleMessage JSONException: " + e);
            ConchJNI.RunJS("createShareImageComplete('" + "" + "')");
        }
    }

    /**
     * Draws onto a mutable copy of the share drawable. Items go at fixed fractions of the
     * background size, so the layout scales with that image. Each item is centred on its anchor by
     * subtracting half its own width (and, for the head, half its height).
     */
    private static Bitmap drawBitmap(Bitmap headBitmap, String name, String code) throws JSONException
    {
        Bitmap bitmap = BitmapFactory.decodeResource(mMainActivity.getResources(), R.drawable.share)
                .copy(
                        Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        paint.setAntiAlias(true);//防锯齿

        paint.setStrokeWidth(7);
        paint.setStyle(Paint.Style.STROKE);
        Log.i("MainActivity", "createShareImage: " + canvas.getWidth() + ":" + canvas.getHeight());
        Log.i("MainActivity", "createShareImage: " + headBitmap.getWidth() + ":" + headBitmap.getHeight());

        Paint p0 = new Paint();
        p0.setDither(true);
        p0.setFilterBitmap(true);
        // The head is drawn at its own pixel size, centred on 17.8% of the width and 88.5% of the
        // height. Example: a 100x100 head on a 1000x1600 background gets its top-left at x = 178 -
        // 50 = 128, y = 1416 - 50 = 1366.
        canvas.drawBitmap(headBitmap, (int) (canvas.getWidth() * 0.178 - headBitmap.getWidth() / 2), (int) (canvas.getHeight() * 0.885 - headBitmap.getHeight() / 2), p0);
        Paint np = new Paint();
        np.setTypeface(Typeface.DEFAULT);
        np.setFakeBoldText(true);
        np.setTextSize(20);
        np.setARGB(50, 86, 44, 28);
        TextPaint paint0 = myTextPaint();
        // All four texts use the myTextPaint paint. Their y value is the text baseline, not the
        // top. Example: a name 150 px wide on a 1000 px background starts at x = 178 - 75 = 103,
        // baseline 96% down.
        canvas.drawText(name, (int) (canvas.getWidth() * 0.178 - paint0.measureText(name) / 2), (int) (canvas.getHeight() * 0.96), paint0);
        // The label and the code share the 49% column, with the code on the lower baseline (93%
        // against 86%). The second label sits on the 82% column.
        canvas.drawText("我的邀请码", (int) (canvas.getWidth() * 0.49 - paint0.measureText("我的邀请码") / 2), (int) (canvas.getHeight() * 0.86), paint0);
        canvas.drawText(code, (int) (canvas.getWidth() * 0.49 - paint0.measureText(code) / 2), (int) (canvas.getHeight() * 0.93), paint0);
        canvas.drawText("扫码立即领取", (int) (canvas.getWidth() * 0.82 - paint0.measureText("扫码立即领取") / 2), (int) (canvas.getHeight() * 0.86), paint0);
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * Builds a fresh 50 px anti-aliased, kerned paint in opaque color (86,44,28). The typeface in
     * effect after these calls is Typeface.DEFAULT with synthetic bold.
     */
    public static TextPaint myTextPaint()
    {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DEV_KERN_TEXT_FLAG);
        paint.setTextSize(50);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(Color.argb(255, 86, 44, 28));
        paint.setTypeface(Typeface.DEFAULT);
        paint.setFakeBoldText(true);
        return paint;
    }

    public static void copy(final String strMessage)
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("MainActivity", "copy message: " + strMessage);
                // Puts strMessage on the clipboard as plain text. showToast then posts a second
                // Runnable, so the confirmation toast appears after this Runnable finishes.
                ClipboardManager clipboard = (ClipboardManager) MainActivity.ttRewardVideo.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", strMessage);
                clipboard.setPrimaryClip(clip);
                showToast("复制成功");
            }
        });
    }

    public static void loadingComplete()
    {
        m_Handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("MainActivity", "loadingComplete");
                // Closes the LoadingDialog instance held in MainActivity.loadingDialog.
                MainActivity.loadingDialog.dismiss();
            }
        });
    }

    public static void newAccount(){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("MainActivity", "newAccount applog");
                // Reports a registration event with method "client" and success true, posted to
                // the main thread like the other calls.
                GameReportHelper.onEventRegister("client", true);
            }
        });
    }
}
