// Stand-in for the LayaAir game engine's bridge, which is outside this project: the engine runs the
// game's script, and RunJS hands it a script call. Here the call is written to the log (tag
// ConchJNI), so a run can read what the game would receive.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
