/*
 * Shows a full-screen, semi-transparent confirmation popup with a title, a message, and OK and
 * cancel texts, and passes the two button taps to a DialogListener set by the caller. The
 * constructor inflates the layout and wires the buttons and the backdrop touch handling. setInfo,
 * setOkText, setCancelText and setCancelVisable then fill or adjust views that the constructor
 * looked up. The button handlers only notify the listener and never dismiss the window; dismissal
 * comes from a release above the content area.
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

public class DialogPopupSureWindow extends PopupWindow {
    public static final String tag="DialogPopupSureWindow:";

    private View rootView;
    /**
     * Public as well as settable, and may stay null, in which case both button taps are ignored.
     */
    public DialogListener dialogListener;
    private TextView tv_cancel,tv_ok,tv_title,tv_content;

    public DialogListener getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public DialogPopupSureWindow(Activity context) {
        super(context);

        // Any exception while inflating or wiring is logged under tag and swallowed, so the window
        // is still constructed with whatever was set up before the failure.
        try {
            this.rootView = LayoutInflater.from(context).inflate(R.layout.dialog_popup_sure, null);

            tv_ok=rootView.findViewById(R.id.tv_ok);
            tv_cancel=rootView.findViewById(R.id.tv_cancel);
            tv_title=rootView.findViewById(R.id.tv_title);
            tv_content=rootView.findViewById(R.id.tv_content);

            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    if(dialogListener!=null){
                        dialogListener.okDiaLog();
                    }
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    if(dialogListener!=null){
                        dialogListener.cancelDiaLog();
                    }
                }
            });

            // 设置弹出窗体的View
            this.setContentView(rootView);
            // 设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体可获取焦点
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            // 刷新状态
            this.update();
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0x66000000);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
            // 点击内容区域上方时关闭弹窗
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 这里如果返回true的话，touch事件将被拦截
                    // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

                    int height = rootView.findViewById(R.id.pop_layout).getTop();

                    // Compares the release point's y, in rootView coordinates, with pop_layout's
                    // top offset inside its parent. With a top of 600 px, a release at y=400
                    // dismisses and one at y=700 does nothing. Down and move events are consumed
                    // too, since every action returns true.
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            DialogPopupSureWindow.this.dismiss();
                        }
                    }
                    return true;
                }
            });
        }catch (Exception e){
            Log.i(tag,e.toString());
        }
    }

    public interface DialogListener{
        void okDiaLog();
        void cancelDiaLog();
    }

    /**
     * Replaces both texts and relies on the views looked up in the constructor.
     */
    public void setInfo(String title, String content){
        tv_title.setText(title);
        tv_content.setText(content);
    }

    public void setOkText(String okText){
        tv_ok.setText(okText);
    }
    public void setCancelText(String cancelText){
        tv_cancel.setText(cancelText);
    }
    /**
     * Takes a boxed Boolean, so passing null throws a NullPointerException on unboxing. GONE
     * removes the cancel view from layout, not just from sight.
     */
    public void setCancelVisable(Boolean visable){
        if(visable){
            tv_cancel.setVisibility(View.VISIBLE);
        }else {
            tv_cancel.setVisibility(View.GONE);
        }
    }


}
