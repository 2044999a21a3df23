/*
 * Posts a face request to ApiConstants.host plus the path, sent as a multipart form. It copies
 * every string and file parameter into an xUtils request and passes the request through
 * ParamUtil.encryptParams. On success it hands the body to the parser. The parsed value goes to
 * listener.onResult, while a parse FaceError or a transport error goes to listener.onError. Cancel
 * and finish are empty, so a cancelled request calls neither listener method.
 */
package card.com.hukei.drugstore.face.utils;

import card.com.hukei.drugstore.MyApplication;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.face.exception.FaceError;
import card.com.hukei.drugstore.face.model.RequestParams;
import card.com.hukei.drugstore.face.parser.Parser;
import card.com.hukei.drugstore.utils.ParamUtil;

import java.io.File;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 人脸服务请求：以表单上传参数与图片，返回内容由 parser 解析后交给 listener
 */
public class HttpUtil {

    public static <T> void post(String path, RequestParams params, final Parser<T> parser, final OnResultListener<T> listener) {
        // The path is appended directly, so "face/search" becomes host + "face/search"; host must
        // end where the path can begin.
        org.xutils.http.RequestParams request = ParamUtil.generateRequestParams(ApiConstants.host + path, MyApplication.context);
        // Multipart is needed for the file parts added below.
        request.setMultipart(true);
        for (Map.Entry<String, String> param : params.getStringParams().entrySet()) {
            request.addBodyParameter(param.getKey(), param.getValue());
        }
        for (Map.Entry<String, File> file : params.getFileParams().entrySet()) {
            request.addBodyParameter(file.getKey(), file.getValue());
        }
        x.http().post(ParamUtil.encryptParams(request), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Parsing happens inside the try, so a parse failure reaches onError instead
                    // of onResult.
                    listener.onResult(parser.parse(result));
                } catch (FaceError e) {
                    listener.onError(e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and HTTP failures are wrapped as a FaceError with the throwable's text.
                listener.onError(new FaceError(ex.toString()));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
