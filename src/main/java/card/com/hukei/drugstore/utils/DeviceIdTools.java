/*
 * Saves and reads the device ID under key device_id in the private healthy_share_pad preferences,
 * which TokenTools and UserTools also use. Until a save, reads give an empty string.
 */
package card.com.hukei.drugstore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 服务端分配的设备ID的保存与读取
 */
public class DeviceIdTools {

    public static void setDeviceId(String deviceId, Context ctx) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences("healthy_share_pad", Context.MODE_PRIVATE).edit();
        editor.putString("device_id", deviceId);
        editor.commit();
    }

    public static String getDeviceId(Context ctx) {
        return ctx.getSharedPreferences("healthy_share_pad", Context.MODE_PRIVATE).getString("device_id", "");
    }
}
