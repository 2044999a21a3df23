package card.com.hukei.drugstore.api;

/**
 * 接口地址与常量。
 * 地址指向本机的服务端替身（stubs/server），端口取系统属性 drugstore.port，默认 18080。
 */
public class ApiConstants {
    public static int port = Integer.getInteger("drugstore.port", 18080);
    public static String host = "http://127.0.0.1:" + port + "/";
    /** 业务接口 */
    public static String hostUrl = host + "api/";
    /** 上传与第三方授权接口 */
    public static String uploadUrl = host + "upload/";
    /** 图片地址前缀 */
    public static String picUrl = host + "pic/";
    /** 版本信息 */
    public static String app_version_url = host + "app/version";
    /** 安装包下载地址与SHA，由版本信息更新 */
    public static String app_download_url = host + "app/download";
    public static String SHA = "";
    /** 下载的安装包文件名（外部存储根目录） */
    public static String DOWNLOAD_NAME = "drugstore.apk";
    /** 身份证识别 */
    public static String Baidu_Card_Url = host + "ocr/idcard";
    /** token 失效 */
    public static String tokenFailCode = "401";
    /** 即时通信：应用ID与签名私钥（为即时通信替身生成的密钥） */
    public static int sdkAppId = 1400000001;
    public static String sdkAppIdPrivateKey = "-----BEGIN PRIVATE KEY-----\n"
            + "MIGHAgEAMBMGByqGSM49AgEGCCqGSM49AwEHBG0wawIBAQQgsZ1pApEpklGkoLO4\n"
            + "E2bVuzOUUaR00OKw9wI0d4nuakKhRANCAAQ3ccDVZKnKyMT/+sgihaQXWQWMBRiT\n"
            + "eYNh5lTC4c+rhg2K+x2TVWNCayib6iFenBpxHisKxudS//9lCFBBpe5/\n"
            + "-----END PRIVATE KEY-----";
}
