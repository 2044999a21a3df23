/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): the served SDK needs its native library and
 * Tencent's cloud. See TIMManager.
 */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMUserConfig;

/** Read receipts are not relayed. */
public class TIMUserConfigMsgExt extends TIMUserConfig {
    public TIMUserConfigMsgExt(TIMUserConfig config) {
    }

    public TIMUserConfigMsgExt enableReadReceipt(boolean enable) {
        return this;
    }
}
