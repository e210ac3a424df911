/*
 * Sends one image to a chosen platform through ShareSDK. shareWX and shareQQ only pick the
 * platform name, and share builds the parameters. The same object is set as listener, so the SDK's
 * later answer lands in onComplete, onError or onCancel. Those three only write to the log under
 * the tag MainActivity.
 */
package demo;

import android.app.Activity;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

/**
 * Shares the share image to WeChat or QQ through ShareSDK and logs the result.
 */
public class ShareByMob implements PlatformActionListener {
    public Activity activity;

    public ShareByMob(Activity activity) {
        this.activity = activity;
    }

    public void shareWX(String imagePath, String imageUrl) {
        share(Wechat.NAME, imagePath, imageUrl);
    }

    public void shareQQ(String imagePath, String imageUrl) {
        share(QQ.NAME, imagePath, imageUrl);
    }

    private void share(String name, String imagePath, String imageUrl) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImagePath(imagePath);
        sp.setImageUrl(imageUrl);
        Platform plat = ShareSDK.getPlatform(name);
        // The listener is set on every call and before share, so the answer to this share reaches
        // this object whatever listener the platform held before.
        plat.setPlatformActionListener(this);
        plat.share(sp);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Log.d("MainActivity", "share onComplete platform: " + platform.getName() + "  hashMap: " + hashMap);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // An error or a cancel goes only to the log; nothing reaches the game's script from here.
        Log.d("MainActivity", "share onError: platform: " + platform + "i: " + i + "throwable: " + throwable);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.d("MainActivity", "share onCancel: platform: " + platform + "i: " + i);
    }
}
