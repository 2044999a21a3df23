/*
 * Stand-in for the jzxiang TimePickerDialog (com.jzxiang.pickerview), which no registry serves:
 * a dialog with a title, number pickers for month, day, hour and minute (of the current year),
 * 取消 and 确定; 确定 reports the picked moment in milliseconds.
 */
package com.jzxiang.pickerview;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private String title;
    private int themeColor;
    private OnDateSetListener callBack;
    private final int[] fields = {Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private final NumberPicker[] pickers = new NumberPicker[fields.length];

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        /**
         * The type is ignored, so the month, day, hour and minute pickers always show. In the
         * library the type decides which wheels appear.
         */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextColor(themeColor);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        LinearLayout row = new LinearLayout(getContext());
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < fields.length; i++) {
            pickers[i] = new NumberPicker(getContext());
            pickers[i].setMinValue(fields[i] == Calendar.MONTH ? 1 : now.getActualMinimum(fields[i]));
            // The day picker always runs to 31, whatever month is picked. The library's day wheel
            // follows the length of the chosen month.
            pickers[i].setMaxValue(fields[i] == Calendar.MONTH ? 12 : fields[i] == Calendar.DAY_OF_MONTH ? 31 : now.getActualMaximum(fields[i]));
            pickers[i].setValue(now.get(fields[i]) + (fields[i] == Calendar.MONTH ? 1 : 0));
            row.addView(pickers[i]);
        }
        root.addView(row);
        LinearLayout buttons = new LinearLayout(getContext());
        TextView cancel = new TextView(getContext());
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView sure = new TextView(getContext());
        sure.setText("确定");
        sure.setTextColor(themeColor);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.set(Calendar.SECOND, 0);
                picked.set(Calendar.MILLISECOND, 0);
                picked.set(Calendar.DAY_OF_MONTH, 1);
                picked.set(Calendar.MONTH, pickers[0].getValue() - 1);
                // a day the picked month lacks (31 April) becomes its last day
                picked.set(Calendar.DAY_OF_MONTH, Math.min(pickers[1].getValue(), picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
                picked.set(Calendar.HOUR_OF_DAY, pickers[2].getValue());
                picked.set(Calendar.MINUTE, pickers[3].getValue());
                dismiss();
                if (callBack != null) {
                    callBack.onDateSet(TimePickerDialog.this, picked.getTimeInMillis());
                }
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        return root;
    }
}
