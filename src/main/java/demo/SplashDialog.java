/*
 * Owns the splash window and its three views, which exist only after onCreate. Dialog runs
 * onCreate on the first show, so showSplash must come before any setter, or the setters reach null
 * views. Tips rotate through mUpdate, posted on tipsView; setTips restarts it and dismissSplash
 * stops it.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chuanshanjia.mgwc.R;

/**
 * The splash shown while the game loads: a coloured screen with a line of tips and the loading
 * percent, both set by the game's script through JSBridge.
 */
public class SplashDialog extends Dialog {
    private View splashView;
    private TextView tipsView;
    private TextView percentView;
    private String[] tips;
    private int index = 0;

    public SplashDialog(Context context) {
        super(context, R.style.Launch);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_splash);
        splashView = findViewById(R.id.splashView);
        tipsView = findViewById(R.id.tipsView);
        percentView = findViewById(R.id.percentView);
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        // Stops the rotation, which would otherwise keep reposting itself after the dialog is
        // gone.
        tipsView.removeCallbacks(mUpdate);
        dismiss();
    }

    public void setPercent(int percent) {
        percentView.setText(percent + "%");
    }

    public void setTips(String[] tips) {
        this.tips = tips;
        index = 0;
        // The old loop is removed first so only one loop runs, and tips change once per 3 s rather
        // than twice.
        tipsView.removeCallbacks(mUpdate);
        // An empty array leaves the loop stopped, which also keeps mUpdate from taking a remainder
        // by zero.
        if (tips.length > 0) {
            tipsView.post(mUpdate);
        }
    }

    public void setFontColor(int color) {
        tipsView.setTextColor(color);
        percentView.setTextColor(color);
    }

    public void setBackgroundColor(int color) {
        splashView.setBackgroundColor(color);
    }

    public void showTextInfo(boolean show) {
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        tipsView.setVisibility(visibility);
        percentView.setVisibility(visibility);
    }

    /**
     * Shows the next tip every 3000 ms, starting again after the last one.
     */
    private Runnable mUpdate = new Runnable() {
        public void run() {
            tipsView.setText(tips[index]);
            // With two tips, index goes from 0 to 1 after the first tip, and to (1 + 1) % 2 = 0
            // after the second.
            index = (index + 1) % tips.length;
            tipsView.postDelayed(this, 3000);
        }
    };
}
