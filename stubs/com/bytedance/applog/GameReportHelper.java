// Stand-in for the analytics SDK's game report helper: it logs each event (tag GameReportHelper)
// where the SDK would send it to its service.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i("GameReportHelper", "register method: " + method + " success: " + isSuccess);
    }
}
