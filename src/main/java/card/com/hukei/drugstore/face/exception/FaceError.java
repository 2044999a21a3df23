package card.com.hukei.drugstore.face.exception;

/**
 * 人脸服务的错误：错误码与说明
 */
public class FaceError extends Exception {
    private int errorCode;

    public FaceError(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
