/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): the served SDK needs its native library and
 * Tencent's cloud. See TIMManager.
 */
package com.tencent.imsdk;

import java.util.List;

public interface TIMRefreshListener {
    void onRefresh();

    void onRefreshConversation(List<TIMConversation> conversations);
}
