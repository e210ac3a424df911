// Stand-in for the share and sign-in SDK's entry point (the sign-in service is not rebuilt): one
// platform object a name, so its signed-in state lasts.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static Platform getPlatform(String name) {
        return platforms.computeIfAbsent(name, Platform::new);
    }
}
