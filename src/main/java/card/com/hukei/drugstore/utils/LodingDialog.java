/*
 * Shows a bare spinning ProgressBar as a dialog on a transparent window. A touch outside does not
 * close it, while the back key keeps Dialog's default behaviour.
 */
package card.com.hukei.drugstore.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * 加载中对话框
 */
public class LodingDialog extends Dialog {

    public LodingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
