/*
 * A full-screen popup calendar for choosing a date. selectDate starts at today and follows each
 * date the calendar reports. OK passes selectDate to the DialogListener without closing the popup,
 * while cancel, or a release above pop_layout, closes it. initData limits the calendar to a fixed
 * range and shows it in month mode.
 */
package card.com.hukei.drugstore.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import card.com.hukei.drugstore.R;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Calendar;
import java.util.Date;

public class DialogDateWindow extends PopupWindow {

    public static final String tag = "DialogDateWindow:";
    private View rootView;

    private TextView tv_ok;
    private TextView tv_cancel;

    /**
     * Starts at today, matching the initial selection in initData, so pressing OK without tapping
     * a date reports today.
     */
    CalendarDay selectDate = CalendarDay.today();

    private MaterialCalendarView calendarView;


    //确认选择日期的回调
    public DialogListener dialogListener;


    /**
     * Exceptions during setup are only logged. Views assigned after a failing step stay null.
     */
    public DialogDateWindow(Activity context) {
        super(context);

        try {
            this.rootView = LayoutInflater.from(context).inflate(R.layout.dialog_popup_date, null);

            tv_ok = rootView.findViewById(R.id.tv_ok);
            tv_cancel = rootView.findViewById(R.id.tv_cancel);

            calendarView = rootView.findViewById(R.id.calendarView);

            tv_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The popup stays open after OK. The listener has to dismiss it if that is
                    // wanted, and with no listener set, OK does nothing.
                    if (dialogListener != null) {
                        dialogListener.sureSelectDate(selectDate);
                    }


                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DialogDateWindow.this.dismiss();

                }
            });


            //设置弹出窗体的View
            this.setContentView(this.rootView);
            //设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            //设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            //设置弹出窗体可点击
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            //刷新状态
            this.update();
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0x66000000);
            //设置弹出窗体的背景
            this.setBackgroundDrawable(dw);


            //rootView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
            this.rootView.setOnTouchListener(new View.OnTouchListener() {

                // Dismisses when a finger lifts above the top of pop_layout. For example, with the
                // top at 400, a release at y 50 closes the popup. Returning true consumes the
                // touches that reach rootView.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //选择框顶部位置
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

            initData();


        }  catch (Exception e) {
            Log.i(tag, e.toString());
        }


    }

    public DialogListener getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }



    /**
     * Selects the current date, then commits the first weekday, the minimum and maximum dates and
     * month mode together in one state edit.
     */
    public void initData() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        calendarView.setSelectedDate(calendar);
        calendarView.setShowOtherDates(7);
        calendarView.setTopbarVisible(true);
        calendarView.state().edit()
                .setFirstDayOfWeek(Calendar.SUNDAY)
                .setMinimumDate(CalendarDay.from(2010, 1, 1))
                .setMaximumDate(CalendarDay.from(2030, 1, 1))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Overwrites the stored date on every event, whatever the selected flag says.
                selectDate = date;
            }
        });
    }


    /**
     * Only valid after construction has assigned tv_ok. The same holds for setCancelText and
     * tv_cancel.
     */
    public void setOkText(String okText) {
        tv_ok.setText(okText);
    }

    public void setCancelText(String cancelText) {
        tv_cancel.setText(cancelText);
    }



    /**
     * Receives the stored date when OK is pressed.
     */
    public interface DialogListener {
        void sureSelectDate(CalendarDay date);

    }

    
}
