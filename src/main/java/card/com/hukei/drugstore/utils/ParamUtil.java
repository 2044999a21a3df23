/*
 * Builds xUtils RequestParams in UTF-8 and adds the stored login token as a token header when one
 * exists. encryptParams only sets the charset again and returns the same object, so calling it
 * repeatedly gives the same result.
 */
package card.com.hukei.drugstore.utils;

import android.content.Context;

import org.xutils.http.RequestParams;

/**
 * 请求参数
 */
public class ParamUtil {

    /**
     * 生成请求参数，带上登录token（请求头 token）
     */
    public static RequestParams generateRequestParams(String url, Context ctx) {
        RequestParams params = generateRequestParamsNotoken(url, ctx);
        String token = TokenTools.getToken(ctx);
        // TokenTools returns an empty string when nobody is logged in, so no empty header is sent.
        if (token != null && !token.isEmpty()) {
            params.addHeader("token", token);
        }
        return params;
    }

    /**
     * 生成不带token的请求参数
     */
    public static RequestParams generateRequestParamsNotoken(String url, Context ctx) {
        RequestParams params = new RequestParams(url);
        params.setCharset("UTF-8");
        return params;
    }

    /**
     * 在所有参数添加之后调用，返回要发送的参数。参数名和值保持原样（第三方接口也经过这里），多次调用结果相同。
     */
    public static RequestParams encryptParams(RequestParams params) {
        params.setCharset("UTF-8");
        return params;
    }
}
