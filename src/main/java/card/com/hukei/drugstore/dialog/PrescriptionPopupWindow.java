/*
 * Shows a full-screen popup holding one image, which Glide loads from a path the host passes to
 * setDoctorInfo after construction. It closes from its close button or from a touch released above
 * the top of pop_layout, over a translucent dark backdrop. Errors in building the views or loading
 * the image are caught and logged.
 */
package card.com.hukei.drugstore.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import card.com.hukei.drugstore.R;

import com.bumptech.glide.Glide;

public class PrescriptionPopupWindow extends PopupWindow {

    public static final String tag = "PrescriptionPop:";
    private View rootView;
    private TextView tv_close;
    private ImageView img_path;
    /**
     * Kept so that setDoctorInfo can bind the Glide request to the activity.
     */
    private Activity context;

    public PrescriptionPopupWindow(final Activity context) {
        super(context);
        try {
            this.context = context;
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_prescription_info, null);
            tv_close = (TextView) rootView.findViewById(R.id.tv_close);
            img_path = (ImageView) rootView.findViewById(R.id.img_path);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭
                    dismiss();
                }
            });
            //设置弹出窗体的View
            this.setContentView(rootView);
            //设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            //设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            //设置弹出窗体可获取焦点
            this.setFocusable(true);
            //设置弹出窗体外部可点击
            this.setOutsideTouchable(true);
            //实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0x66000000);
            //设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
            //刷新状态
            this.update();
            //rootView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
            rootView.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {

                    // A release with y above the top of pop_layout falls in the dimmed margin and
                    // closes the popup. Returning true keeps the gesture, so ACTION_UP arrives.
                    int height = rootView.findViewById(R.id.pop_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            Log.i(tag, e.toString());
        }
    }

    /**
     * Logs the path and starts an asynchronous Glide load into img_path. Call it after
     * construction, because it uses the context and the image view set there. The image appears
     * when the load completes, not when this method returns.
     */
    public void setDoctorInfo(String path) {
        try {
            Log.i(tag, path);
            Glide.with(context).load(path).into(img_path);
        } catch (Exception e) {
            Log.i(tag, e.toString());
        }
    }
}
