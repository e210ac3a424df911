// Stand-in for the GDT ad SDK's express ad view (the ad service is not rebuilt): a placeholder, a
// solid colour with the word 广告, whose render() answers later on the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class NativeExpressADView extends TextView {
    public final Map<String, Object> ext = new HashMap<>();
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setText("广告");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x2E, 0x8B, 0x57));
    }

    public void render() {
        // Always succeeds; onADExposure and onADClicked never fire, unlike the SDK when the ad is
        // seen or tapped.
        new Handler(Looper.getMainLooper()).post(() -> listener.onRenderSuccess(this));
    }

    /** A placeholder holds nothing to free. */
    public void destroy() {
    }
}
