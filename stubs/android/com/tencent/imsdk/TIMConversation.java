/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): the served SDK needs its native library and
 * Tencent's cloud. See TIMManager.
 */
package com.tencent.imsdk;

/** A one-to-one conversation: text messages go through TIMManager's relay. */
public class TIMConversation {
    private final String peer;

    TIMConversation(String peer) {
        this.peer = peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager.getInstance().send(peer, msg, callBack);
    }
}
