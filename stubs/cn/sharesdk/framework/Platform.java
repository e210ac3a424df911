// Stand-in for the share and sign-in SDK's platform (the sign-in service is not rebuilt): this
// device has no QQ or WeChat app; showUser signs a new user in and share shares, each answering
// later on the main looper.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        private String imagePath;
        private String imageUrl;

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Without a client app there is no single sign-on to turn off. */
    public void SSOSetting(boolean disable) {
    }

    /**
     * This stub always returns false; ShareSDK reports whether the platform's app is installed.
     */
    public boolean isClientValid() {
        return false;
    }

    public boolean isAuthValid() {
        return db.userId != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = null;
    }

    public void showUser(String account) {
        // This stub always succeeds with a random user id and never calls onError or onCancel,
        // while ShareSDK's real sign-in can fail or be cancelled.
        handler.post(() -> {
            db.userId = UUID.randomUUID().toString();
            HashMap<String, Object> user = new HashMap<>();
            user.put("nickname", name + " user");
            listener.onComplete(this, ACTION_USER_INFOR, user);
        });
    }

    public void share(ShareParams shareParams) {
        handler.post(() -> {
            HashMap<String, Object> result = new HashMap<>();
            result.put("imagePath", shareParams.imagePath);
            result.put("imageUrl", shareParams.imageUrl);
            listener.onComplete(this, ACTION_SHARE, result);
        });
    }
}
