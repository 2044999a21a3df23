package card.com.hukei.drugstore.face.model;

/**
 * 人脸服务返回的基类
 */
public class ResponseResult {
}
