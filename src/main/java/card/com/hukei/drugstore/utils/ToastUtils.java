/*
 * Shows toasts. When no Context is passed, it uses MyApplication.context, so code without an
 * activity, such as DownloadTask, can show them. Short toasts always use that application context.
 */
package card.com.hukei.drugstore.utils;

import android.content.Context;
import android.widget.Toast;

import card.com.hukei.drugstore.MyApplication;

/**
 * 提示，不带Context时使用应用的Context
 */
public class ToastUtils {

    public static void showShortToast(String msg) {
        Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        showLongToast(MyApplication.context, msg);
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
