/*
 * Saves and reads the login token in healthy_share_pad. ParamUtil reads it for the request header,
 * and UserTools.loginOut sets it back to an empty string.
 */
package card.com.hukei.drugstore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录token的保存与读取，空字符串表示未登录
 */
public class TokenTools {

    public static void setToken(String token, Context ctx) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences("healthy_share_pad", Context.MODE_PRIVATE).edit();
        editor.putString("token", token);
        editor.commit();
    }

    public static String getToken(Context ctx) {
        return ctx.getSharedPreferences("healthy_share_pad", Context.MODE_PRIVATE).getString("token", "");
    }
}
