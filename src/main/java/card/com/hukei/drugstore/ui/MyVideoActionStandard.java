/*
 * Logs each video player user event with its type, URL and screen value.
 */
package card.com.hukei.drugstore.ui;

import android.util.Log;

import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;

/**
 * 视频播放器用户操作记录
 */
public class MyVideoActionStandard implements JCUserActionStandard {
    public static final String tag = "MyVideoActionStandard:";

    @Override
    public void onEvent(int type, String url, int screen, Object... objects) {
        // The extra objects argument is ignored, so it never appears in the log.
        Log.i(tag, "操作：" + type + " 地址：" + url + " 屏幕：" + screen);
    }
}
