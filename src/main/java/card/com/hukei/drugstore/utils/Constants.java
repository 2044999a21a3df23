package card.com.hukei.drugstore.utils;

/**
 * 常量
 */
public class Constants {
    /** 共享参数：是否由推送通知启动（"1" 是） */
    public static String APP_PUSH_START = "app_push_start";
    /** 二维码图片文件名 */
    public static String codeName = "code.png";
}
