/*
 * The manager is built once when the class is initialised, and get always returns that same
 * instance.
 */
package demo;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Hands every ad helper the ad SDK's one manager.
 */
public class TTAdManagerHolder {
    private static final TTAdManager manager = new TTAdManager();

    public static TTAdManager get() {
        return manager;
    }
}
