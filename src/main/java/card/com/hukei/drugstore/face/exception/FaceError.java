/*
 * Checked exception carrying only a message; parsers and HttpUtil turn JSON and network failures
 * into it.
 */
package card.com.hukei.drugstore.face.exception;

/**
 * 人脸服务的错误
 */
public class FaceError extends Exception {

    public FaceError(String message) {
        super(message);
    }
}
