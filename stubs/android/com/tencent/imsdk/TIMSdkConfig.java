/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): the served SDK needs its native library and
 * Tencent's cloud. See TIMManager.
 */
package com.tencent.imsdk;

public class TIMSdkConfig {
    public TIMSdkConfig(int sdkAppId) {
    }

    public TIMSdkConfig enableLogPrint(boolean enable) {
        return this;
    }

    public TIMSdkConfig setLogLevel(int level) {
        return this;
    }

    public TIMSdkConfig setLogPath(String path) {
        return this;
    }
}
