/*
 * Callback that receives either a typed result or a FaceException.
 */
package com.dallerio.facecheck.utils;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(FaceException error);
}
