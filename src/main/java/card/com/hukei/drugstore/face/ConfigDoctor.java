/*
 * A second, separate set of static face-service settings with the same fields as Config, each read
 * directly by name.
 */
package card.com.hukei.drugstore.face;

public class ConfigDoctor {
    public static String apiKey = "YOUR_DOCTOR_API_KEY";
    public static String secretKey = "YOUR_DOCTOR_SECRET_KEY";
    public static String licenseID = "YOUR_DOCTOR_LICENSE_ID"; // 授权的appId
    public static String licenseFileName = "idl-license.face-android";
    public static String groupID = "FBHealthy_Face";
}
