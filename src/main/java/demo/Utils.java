/*
 * Static helpers for ad layout, screen size, map lookup, saving a shared image to external storage
 * and JSON conversion. setViewPoistion places an ad container vertically, either at a position
 * given in a 720-wide design space or against the bottom of the screen. The image helpers share
 * the fixed file dogshare.png under the external storage root: GetandSaveCurrentImage writes it,
 * and getShareImagePath returns its path only while the file exists.
 */
package demo;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class Utils {
    //广告位置
    public static void setViewPoistion(FrameLayout adContainer,int top) {
        ViewGroup.LayoutParams layoutParams =  adContainer.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = null;
        int width,height;
        if (layoutParams instanceof  ViewGroup.MarginLayoutParams)
        {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        }
        else
        {
            // Copies the existing layout params into margin params when the container's params do
            // not support margins.
            marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        // Measures the container without size limits so its content height is known for bottom
        // alignment.
        adContainer.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        height =   Resources.getSystem().getDisplayMetrics().heightPixels;
        width = Resources.getSystem().getDisplayMetrics().widthPixels;
        if (top >=0) {
            float scaleX = (width / 720f);
            float scaleY = (height / scaleX);
            // The margin works out to top times width/720. For example, with a 1080x1920 display,
            // scaleX is 1.5 and scaleY is 1280, so a top of 100 gives 1920*(100/1280) = 150 px.
            marginLayoutParams.setMargins(0,(int) (height * (top/scaleY) ),0,0);
        } else {
            // A negative top places the container's measured bottom at the bottom edge of the
            // display.
            marginLayoutParams.setMargins(0, height - adContainer.getMeasuredHeight(), 0, 0);
        }
    }


    private static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Truncates toward zero. For example, at density 3, 10 dp gives 30 px.
        return (int) (dpValue * scale);
    }

    private  static int px2dp(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale);
    }

    public static float getScreenHeight(){
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Returns the height in dp as a whole number stored in a float. For example, 1920 px at
        // density 3 gives 640.0.
        return  (int) (displayMetrics.heightPixels / displayMetrics.density);
    }

    public static float getScreenWidth(){
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Returns the width in dp as a whole number stored in a float. For example, 1080 px at
        // density 3 gives 360.0.
        return  (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    /**
     * 返回Map中第一个非空的键
     *
     * @param map
     * @return key
     */
    public static String getKeyOrNull(Map<String, Object> map) {
        String key = null;
        // "First" follows the map's iteration order. An empty map, or one whose keys are all null,
        // yields null.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            key = entry.getKey();
            if (key != null) {
                break;
            }
        }

        return key;
    }

    public static Object getFirstOrNull(Map<String, Object> map){
        Object object = null;
        // Returns the first non-null value in iteration order, or null for an empty map or one
        // whose values are all null.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            object = entry.getValue();
            if (object != null) {
                break;
            }
        }

        return object;
    }

    //获取sd卡路径
    public static String getSDCardPath() {
        String sdcardPath = null;
        // The path is null unless external storage is mounted.
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            sdcardPath = Environment.getExternalStorageDirectory().toString();
        }
        return sdcardPath;
    }

    //获取分享图片路径
    public static String getShareImagePath() {
        String filepath = getSDCardPath()+"/dogshare.png";
        File file = new File(filepath);
        if(file.exists()){
            return filepath;
        }
        // A missing file yields an empty string rather than null.
        return "";
    }

    /**
     * 将图片保存到sd卡
     *
     * @return String filepath，失败时为null
     */
    public static String GetandSaveCurrentImage(Bitmap bmp) {
        String dogshareImagePath = getSDCardPath();
        String filepath =  dogshareImagePath+"/dogshare.png";
        try {
            File dogshareImagePathFile = new File(dogshareImagePath);
            Log.d("MainActivity","saveToSystemGallery filepath: "+filepath);
            File file = new File(filepath);
            if (!dogshareImagePathFile.exists()) {
                // Creates the storage root if needed, then the file, before the stream opens it.
                dogshareImagePathFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 90 does not reduce the image.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();

            Log.d("MainActivity","saveToSystemGallery success");
        } catch (Exception e) {
            // Any failure while creating or writing the file makes the method return null instead
            // of the path.
            filepath = null;
            e.printStackTrace();
            Log.d("MainActivity","saveToSystemGallery Exception: "+e);
        }

        Log.d("MainActivity","saveToSystemGallery return filepath: "+filepath);
        return filepath;
    }

    // json转hashMap
    public static HashMap<String, String> jsonToHashMap(JSONObject jsonObject){
        HashMap<String, String> data = new HashMap<String, String>();
        Iterator<String> iterator = jsonObject.keys();
        while(iterator.hasNext()){
            String key = iterator.next();
            // optString turns each value into a string, so numbers and nested JSON come back as
            // text.
            String value = jsonObject.optString(key);
            data.put(key, value);
        }
        return  data;
    }
}
