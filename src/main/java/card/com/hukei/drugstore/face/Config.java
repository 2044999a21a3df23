/*
 * Static settings for the face service: API key, secret key, license ID, license file name and
 * face group ID.
 */
package card.com.hukei.drugstore.face;

public class Config {
    public static String apiKey = "YOUR_API_KEY";
    public static String secretKey = "YOUR_SECRET_KEY";
    public static String licenseID = "YOUR_LICENSE_ID"; // 授权的appId
    public static String licenseFileName = "idl-license.face-android";
    public static String groupID = "FBHealthy_Face";
}
