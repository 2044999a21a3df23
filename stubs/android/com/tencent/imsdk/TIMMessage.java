/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): the served SDK needs its native library and
 * Tencent's cloud. See TIMManager.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    String sender;

    /** 0 on success */
    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public int getElementCount() {
        return elements.size();
    }

    public String getSender() {
        return sender;
    }
}
