/*
 * Shows a full-screen dialog in the Launch style whose text cycles through the loading message
 * with zero to three trailing dots every 500 ms.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.chuanshanjia.mgwc.R;

public class LoadingDialog extends Dialog {
    private TextView textView;
    private int count=0;
    public LoadingDialog(Context context) {
        super(context, R.style.Launch);
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        textView =findViewById(R.id.textView);
        count = 0;
        textView.postDelayed(mUpdate, 0);
    }

    public void showSplash(){
        show();
    }
    /**
     * count runs 0, 1, 2, 3, 0 and so on. Each tick shows count dots, then advances count modulo 4
     * and reschedules itself on the same TextView.
     */
    private Runnable mUpdate = new Runnable() {
        public void run() {
            String text="游戏加载中";
            for(int i=0;i<count;i++){
                text+=".";
            }
            textView.setText(text);
            count++;
            count=count%4;
            textView.postDelayed(this, 500);
        }
    };
}
