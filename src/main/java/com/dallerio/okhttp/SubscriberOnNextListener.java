/*
 * Callback that ProgressSubscriber passes each result item and any request error to.
 */
package com.dallerio.okhttp;

/**
 * 网络请求结果回调
 */
public interface SubscriberOnNextListener<T> {
    void onNext(T t);

    void onError(Throwable e);
}
