/*
 * Stand-in for Tencent XG push (com.tencent.android.tpush), which no registry serves: the
 * notification tap that opened a screen.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
    XGPushClickedResult() {
    }
}
