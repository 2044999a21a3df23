/*
 * Keeps the logged-in employee as a fastjson string under key user in healthy_share_pad, beside
 * the token. getUser parses it back, or returns null when nothing is stored. loginOut clears both
 * in one commit.
 */
package card.com.hukei.drugstore.utils;

import android.content.Context;
import android.content.SharedPreferences;

import card.com.hukei.drugstore.bean.User;

import com.alibaba.fastjson.JSON;

/**
 * 登录员工信息的保存、读取与退出登录
 */
public class UserTools {

    public static void setUser(User user, Context ctx) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences("healthy_share_pad", Context.MODE_PRIVATE).edit();
        editor.putString("user", JSON.toJSONString(user));
        editor.commit();
    }

    /**
     * 未登录时返回 null
     */
    public static User getUser(Context ctx) {
        String user = ctx.getSharedPreferences("healthy_share_pad", Context.MODE_PRIVATE).getString("user", "");
        if (user.isEmpty()) {
            return null;
        }
        return JSON.parseObject(user, User.class);
    }

    /**
     * 清除登录token与员工信息
     */
    public static void loginOut(Context ctx) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences("healthy_share_pad", Context.MODE_PRIVATE).edit();
        editor.remove("user");
        // The token is set to an empty string rather than removed, which is the same value
        // TokenTools returns when no token was ever stored.
        editor.putString("token", "");
        editor.commit();
    }
}
