/*
 * Builds a full-screen progress popup over a translucent dark backdrop that the user cannot
 * dismiss, with a bar and a text line that setProgress updates together. Every touch is swallowed,
 * so the user cannot close the popup or reach the screen behind it. It goes away only when code
 * calls dismiss.
 */
package card.com.hukei.drugstore.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import card.com.hukei.drugstore.R;

public class ProgressPopupWindow extends PopupWindow {

    public static final String tag = "DialogPopupSureWindow:";
    private View rootView;
    private TextView tv_msg;
    private ProgressBar progressBar;

    public ProgressPopupWindow(final Activity context) {
        super(context);
        try {


            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_progress_info, null);
            tv_msg = (TextView) rootView.findViewById(R.id.tv_msg);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

            //设置弹出窗体的View
            this.setContentView(rootView);
            //设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            //设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            //设置弹出窗体不可获取焦点
            this.setFocusable(false);
            //设置弹出窗体外部不可点击
            this.setOutsideTouchable(false);
            //实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0x66000000);
            //设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
            // The window is touchable, and its touch interceptor returns true for each event.
            // Every touch in the window is therefore eaten before it reaches the views, which
            // blocks taps for as long as the popup is up.
            this.setTouchable(true);
            rootView.setFocusableInTouchMode(true);
            rootView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            this.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            //刷新状态
            this.update();

        } catch (Exception e) {
            Log.i(tag, e.toString());
        }
    }

    /**
     * Sets the bar and the label from one value: 42 puts the bar at 42 and the text at 正在下载：42%.
     * The text shows the number as given, with no range check here.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        tv_msg.setText("正在下载：" + progress + "%");
    }
}
