/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): the served SDK needs its native library and
 * Tencent's cloud. See TIMManager.
 */
package com.tencent.imsdk;

/** The relay has one connection per login and no other sessions, so it raises no status, connection, group or refresh events. */
public class TIMUserConfig {
    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        return this;
    }

    public TIMUserConfig setGroupEventListener(TIMGroupEventListener listener) {
        return this;
    }

    public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
        return this;
    }
}
