// Stand-in for the ad SDK's express ad (the ad service is not rebuilt): render() answers later on
// the main looper with a placeholder view, a solid colour with the word 广告.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {
    /** Opens a page when clicked; 4 would be an app download, which a placeholder never is. */
    public static final int INTERACTION_TYPE_BROWSER = 2;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final TextView view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context) {
        view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0xE0, 0x6C, 0x1F));
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    public void render() {
        // Reports the placeholder's current size, 0 by 0 until laid out, not a rendered size as
        // the SDK does.
        new Handler(Looper.getMainLooper()).post(() -> listener.onRenderSuccess(view, view.getWidth(), view.getHeight()));
    }

    /** Shows the ad in a dialog over the activity. */
    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.show();
        // Closing the dialog never calls onAdDismiss, which the SDK calls when its interstitial
        // closes.
        listener.onAdShow(view, INTERACTION_TYPE_BROWSER);
    }

    // A placeholder has no carousel, no download and no dislike menu: these settings are dropped.
    public void setSlideIntervalTime(int intervalTime) {
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }
}
