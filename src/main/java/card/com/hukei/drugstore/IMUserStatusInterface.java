/*
 * Gives the app its own type for TIMUserStatusListener, adding no methods.
 */
package card.com.hukei.drugstore;

import com.tencent.imsdk.TIMUserStatusListener;

public interface IMUserStatusInterface extends TIMUserStatusListener {
}
