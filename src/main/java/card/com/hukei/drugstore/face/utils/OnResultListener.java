/*
 * Callback for an operation that either delivers a typed result to onResult or a FaceError to
 * onError.
 */
package card.com.hukei.drugstore.face.utils;

import card.com.hukei.drugstore.face.exception.FaceError;

/**
 * 返回接口
 */
public interface OnResultListener<T> {
     void onResult(T result);
     void onError(FaceError error);
}
