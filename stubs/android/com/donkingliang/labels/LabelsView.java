/*
 * Stand-in for LabelsView (com.donkingliang.labels), which no registry serves: rows of text
 * labels that wrap. app:selectType NONE (the default) only reports clicks; SINGLE keeps at most one
 * label selected. A selected label is filled with the accent colour, others are outlined.
 */
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends ViewGroup {
    private static final int NONE = 1;
    private static final int ACCENT = 0xFF1E88E5;
    private final int selectType;
    private final int gap;
    private OnLabelSelectChangeListener selectChangeListener;
    private OnLabelClickListener clickListener;

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelsView);
        // Any selectType other than NONE gives single selection here. The library's LabelsView
        // also has multi-select and irrevocable single-select modes. It also reads label colours,
        // backgrounds and margins from XML attributes, which are not read here.
        selectType = a.getInt(R.styleable.LabelsView_selectType, NONE);
        a.recycle();
        gap = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        selectChangeListener = listener;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        clickListener = listener;
    }

    public void setLabels(List<String> labels) {
        setLabels(labels, null);
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            final TextView label = new TextView(getContext());
            T data = labels.get(i);
            label.setText(provider == null ? String.valueOf(data) : provider.getLabelText(label, i, data));
            label.setTag(data);
            label.setPadding(gap * 2, gap, gap * 2, gap);
            show(label, false);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = indexOfChild(label);
                    if (clickListener != null) {
                        clickListener.onLabelClick(label, label.getTag(), position);
                    }
                    if (label.isSelected()) {
                        change(label, false);
                    } else {
                        setSelects(position);
                    }
                }
            });
            addView(label);
        }
    }

    /** Selects one label (SINGLE): the old selection is reported as cleared before the new one. */
    public void setSelects(int position) {
        if (selectType == NONE || position < 0 || position >= getChildCount()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (i != position && getChildAt(i).isSelected()) {
                change((TextView) getChildAt(i), false);
            }
        }
        if (!getChildAt(position).isSelected()) {
            change((TextView) getChildAt(position), true);
        }
    }

    public void clearAllSelect() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                change((TextView) getChildAt(i), false);
            }
        }
    }

    public List<String> getSelectLabelDatas() {
        List<String> datas = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                // Each selected label's data comes back as String.valueOf of its tag. The library
                // returns the data objects themselves.
                datas.add(String.valueOf(getChildAt(i).getTag()));
            }
        }
        return datas;
    }

    private void change(TextView label, boolean select) {
        show(label, select);
        if (selectChangeListener != null) {
            selectChangeListener.onLabelSelectChange(label, label.getTag(), select, indexOfChild(label));
        }
    }

    private void show(TextView label, boolean select) {
        label.setSelected(select);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(gap);
        shape.setStroke(2, select ? ACCENT : Color.GRAY);
        shape.setColor(select ? ACCENT : Color.WHITE);
        label.setBackground(shape);
        label.setTextColor(select ? Color.WHITE : Color.DKGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (bounded && x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            width = Math.max(width, x - gap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > r - l) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
