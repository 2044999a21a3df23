/*
 * Quantity stepper built in code from three text views: a minus button, the count and a plus
 * button. Every change goes through setGoodsQuantity, which keeps the value at 1 or more, redraws
 * the count and notifies the listener. Programmatic calls therefore notify the listener just as
 * clicks do.
 */
package card.com.hukei.drugstore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量加减控件，最小为 1，数量每次变化都通知监听
 */
public class CustomCartView extends LinearLayout implements View.OnClickListener {
    private TextView tv_reduce;
    private TextView tv_num;
    private TextView tv_add;
    /**
     * Starts at 1, and the constructor shows that value before any listener is set.
     */
    private int goodsQuantity = 1;
    private UpdateGoodsQuantityListener updateGoodsQuantityListener;

    public CustomCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Twelve density-independent pixels turned into pixels: at density 2 this gives 24, and
        // the count gets a minimum width of 96.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tv_reduce = button("－", padding);
        tv_num = new TextView(context);
        tv_num.setGravity(Gravity.CENTER);
        tv_num.setMinWidth(padding * 4);
        tv_add = button("＋", padding);
        addView(tv_reduce);
        addView(tv_num);
        addView(tv_add);
        // show needs all three views to exist, so it runs last.
        show();
    }

    private TextView button(String text, int padding) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        button.setBackgroundColor(0xFFE0E0E0);
        // Both buttons share this listener, and onClick tells them apart by identity.
        button.setOnClickListener(this);
        return button;
    }

    public interface UpdateGoodsQuantityListener {
        void updateGoodsQuantity(int quantity);
    }

    public void setUpdateGoodsQuantityListener(UpdateGoodsQuantityListener updateGoodsQuantityListener) {
        this.updateGoodsQuantityListener = updateGoodsQuantityListener;
    }

    public void setGoodsQuantity(int quantity) {
        // Values below 1 are raised to 1: setGoodsQuantity(0) or (-5) both give 1. The listener
        // fires even when the value does not change.
        goodsQuantity = Math.max(1, quantity);
        show();
        if (updateGoodsQuantityListener != null) {
            updateGoodsQuantityListener.updateGoodsQuantity(goodsQuantity);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view that is not the plus button counts as minus.
        setGoodsQuantity(v == tv_add ? goodsQuantity + 1 : goodsQuantity - 1);
    }

    private void show() {
        tv_num.setText("" + goodsQuantity);
        // At 1 the minus button is disabled, so clicks cannot push the value lower.
        tv_reduce.setEnabled(goodsQuantity > 1);
        tv_reduce.setTextColor(goodsQuantity > 1 ? 0xFF333333 : 0xFFBDBDBD);
    }
}
