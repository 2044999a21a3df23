/*
 * Converts dp to whole pixels by display density, rounding to the nearest value: 10 dp at density
 * 1.5 gives (int) 15.5 = 15.
 */
package card.com.hukei.drugstore.utils;

import card.com.hukei.drugstore.MyApplication;

/**
 * 工具
 */
public class Tools {

    /**
     * dp 转 px
     */
    public static int dip2px(int dp) {
        float scale = MyApplication.context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
