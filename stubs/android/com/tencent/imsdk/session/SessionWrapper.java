/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): the served SDK needs its native library and
 * Tencent's cloud. See TIMManager.
 */
package com.tencent.imsdk.session;

import android.content.Context;

public class SessionWrapper {
    /** The stand-in starts no processes of its own, so the app always runs in its main process. */
    public static boolean isMainProcess(Context context) {
        return true;
    }
}
