/*
 * Shows a full-screen, semi-transparent popup that asks the user to confirm or decline with a
 * free-text reason. It offers preset reason labels that fill the text field when tapped. Both
 * buttons report the current reason text to a DialogSignListener, and neither dismisses the window
 * itself; dismissal comes from a release above the content area. After construction, callers
 * adjust the title, content, button texts and the visibility of the reason section and label row,
 * all through views found once in the constructor.
 */
package card.com.hukei.drugstore.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import card.com.hukei.drugstore.R;

import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

public class DialogSignPopupWindow extends PopupWindow {
    public static final String tag=DialogSignPopupWindow.class.getSimpleName();

    private View rootView;
    /**
     * When this is null, OK and cancel taps do nothing.
     */
    public DialogSignListener dialogListener;
    private TextView tv_cancel,tv_ok,tv_title,tv_content;
    private EditText edt_reason;
    private LinearLayout ll_reason;
    private LabelsView labelsView_reason;


    public DialogSignListener getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(DialogSignListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public DialogSignPopupWindow(Activity context) {
        super(context);

        // Exceptions during setup are only logged, so the window still exists with whatever was
        // wired before the failure.
        try {
            this.rootView = LayoutInflater.from(context).inflate(R.layout.dialog_popup_sign_info, null);

            tv_ok=rootView.findViewById(R.id.tv_ok);
            tv_cancel=rootView.findViewById(R.id.tv_cancel);
            tv_title=rootView.findViewById(R.id.tv_title);
            tv_content=rootView.findViewById(R.id.tv_content);

            edt_reason=rootView.findViewById(R.id.edt_reason);
            ll_reason=rootView.findViewById(R.id.ll_reason);
            labelsView_reason=rootView.findViewById(R.id.labelsView_reason);
            // Labels are filled before the click listener is attached. A tap then passes that
            // label's item from the preset list on to the reason field.
            initLabels();

            labelsView_reason.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView label, Object data, int position) {
                    Log.i(tag,""+data);
                    // Overwrites whatever the user typed rather than appending. Tapping 重复给药 after
                    // typing leaves exactly 重复给药 in the field.
                    edt_reason.setText(""+data);
                }
            });


            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    if(dialogListener!=null){
                        // The reason is read at tap time and is an empty string if nothing was
                        // typed or chosen.
                        dialogListener.okSignDiaLog(edt_reason.getText().toString());
                    }
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    if(dialogListener!=null){
                        // Cancel also passes the current reason, so the listener gets the same
                        // text whichever button was pressed.
                        dialogListener.cancelSignDiaLog(edt_reason.getText().toString());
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

                    // Only an ACTION_UP whose y lies above pop_layout's top dismisses. Every touch
                    // on rootView is consumed wherever it lands.
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            DialogSignPopupWindow.this.dismiss();
                        }
                    }
                    return true;
                }
            });
        }catch (Exception e){
            Log.i(tag,e.toString());
        }
    }

    /**
     * Sets the three preset reasons shown as labels. It runs from the constructor after
     * labelsView_reason has been found.
     */
    public void initLabels(){
        List<String> list_sex = new ArrayList<>();
        list_sex.add("配伍禁忌");
        list_sex.add("重复给药");
        list_sex.add("用法剂量不适宜");
        labelsView_reason.setLabels(list_sex);
    }

    public interface DialogSignListener{
        void okSignDiaLog(String reason);
        void cancelSignDiaLog(String reason);
    }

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
     * Shows or hides the whole reason container; a null argument fails on unboxing.
     */
    public void setReasonVisible(Boolean visible){
        if(visible){
            ll_reason.setVisibility(View.VISIBLE);
        }else {
            ll_reason.setVisibility(View.GONE);
        }
    }
    /**
     * Affects only the label row, not the reason text field; a null argument fails on unboxing.
     */
    public void setLabelsVisible(Boolean visible){
        if(visible){
            labelsView_reason.setVisibility(View.VISIBLE);
        }else {
            labelsView_reason.setVisibility(View.GONE);
        }
    }


}
