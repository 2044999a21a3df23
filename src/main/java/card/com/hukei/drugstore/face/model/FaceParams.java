/*
 * Collects form fields and files for a face request in two maps, which HttpUtil later copies into
 * a multipart body. Putting the same key twice keeps only the last value. The getters return the
 * live maps rather than copies.
 */
package card.com.hukei.drugstore.face.model;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 人脸服务请求参数：表单字段与图片文件
 */
public class FaceParams implements RequestParams {
    private Map<String, String> stringParams = new HashMap<>();
    private Map<String, File> fileParams = new HashMap<>();

    public void putParam(String key, String value) {
        stringParams.put(key, value);
    }

    public void putFile(String key, File file) {
        fileParams.put(key, file);
    }

    @Override
    public Map<String, String> getStringParams() {
        return stringParams;
    }

    @Override
    public Map<String, File> getFileParams() {
        return fileParams;
    }

    /** 人脸服务只收表单 */
    @Override
    public String getJsonParams() {
        // Null signals that there is no JSON body; HttpUtil reads only the two maps.
        return null;
    }
}
