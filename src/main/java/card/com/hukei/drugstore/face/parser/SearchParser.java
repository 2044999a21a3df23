/*
 * Turns a face search response into the matched uid, or into a FaceError carrying the service's
 * message.
 */
package card.com.hukei.drugstore.face.parser;

import card.com.hukei.drugstore.face.exception.FaceError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸搜索结果：ret 为 0 时返回匹配到的 uid，否则以 msg 抛出 FaceError
 */
public class SearchParser implements Parser<String> {
    @Override
    public String parse(String body) throws FaceError {
        try {
            JSONObject json = new JSONObject(body);
            // A missing ret defaults to -1, so an incomplete body is treated as a failure.
            if (json.optInt("ret", -1) != 0) {
                throw new FaceError(json.optString("msg"));
            }
            // getString throws when uid is absent, and that error is rewrapped below as a
            // FaceError.
            return json.getString("uid");
        } catch (JSONException e) {
            // Malformed JSON also ends up as FaceError, so callers handle a single error type.
            throw new FaceError(e.toString());
        }
    }
}
