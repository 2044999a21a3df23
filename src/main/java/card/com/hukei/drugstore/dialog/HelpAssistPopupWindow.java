/*
 * Builds a full-screen help popup over a translucent dark backdrop from an inflated layout. Two
 * buttons close it, and a tap on the drug-info text is passed to the HelpAssistClickListener that
 * the host may set. A touch released above the top edge of the pop_layout view also closes it. Any
 * failure while building the views is caught and logged, which leaves the popup without its
 * content.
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
import android.widget.TextView;

import card.com.hukei.drugstore.R;

public class HelpAssistPopupWindow extends PopupWindow {

    public static final String tag = "HelpAssistPopupWindow:";
    private View rootView;
    private TextView tv_close;
    private TextView tv_ok;
    private TextView tv_drug_info;
    /**
     * Callback for the drug-info tap. It may stay null, in which case the tap does nothing.
     */
    public HelpAssistClickListener helpAssistClickListener;

    public interface HelpAssistClickListener {
        void drugClick();
    }

    public void setHelpAssistClickListener(HelpAssistClickListener helpAssistClickListener) {
        this.helpAssistClickListener = helpAssistClickListener;
    }

    public HelpAssistPopupWindow(final Activity context) {
        super(context);
        try {
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_help_assist_info, null);
            tv_close = (TextView) rootView.findViewById(R.id.tv_close);
            tv_ok = (TextView) rootView.findViewById(R.id.tv_ok);
            tv_drug_info = (TextView) rootView.findViewById(R.id.tv_drug_info);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭
                    dismiss();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            tv_drug_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(helpAssistClickListener!=null){
                        helpAssistClickListener.drugClick();
                    }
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

                    // Top of pop_layout in rootView coordinates. Because rootView fills the
                    // window, a release above it lies in the dimmed area: with a top of 300, a
                    // release at y 120 dismisses and a release at y 450 does not.
                    int height = rootView.findViewById(R.id.pop_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    // Returns true for every event so the root keeps receiving the rest of the
                    // gesture, which the ACTION_UP check needs in order to run.
                    return true;
                }
            });
        } catch (Exception e) {
            // Construction errors are only logged, and the caller still gets a popup object,
            // possibly with no content.
            Log.i(tag, e.toString());
        }
    }

}
