/*
 * Returns the integer "ret" field of a JSON body; optInt gives 0 when the field is absent or not
 * numeric.
 */
package card.com.hukei.drugstore.face.parser;

import card.com.hukei.drugstore.face.exception.FaceError;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadParser implements Parser<Integer> {
    @Override
    public Integer parse(String response) throws FaceError {
        try {
            JSONObject resonseJson = new JSONObject(response);
            int ret = resonseJson.optInt("ret");
            return ret;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Text that cannot be parsed as JSON yields -1 after a printed stack trace, instead of an
        // exception.
        return -1;
    }
}
