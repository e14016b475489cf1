/*
 * Rx error-resume function that passes the incoming Throwable on unchanged as an error Observable.
 */
package com.dallerio.okhttp;

import rx.Observable;
import rx.functions.Func1;

/**
 * 请求出错时把异常交给订阅者的 onError
 */
public class HttpResultFunc<T> implements Func1<Throwable, Observable<T>> {
    @Override
    public Observable<T> call(Throwable throwable) {
        return Observable.error(throwable);
    }
}
