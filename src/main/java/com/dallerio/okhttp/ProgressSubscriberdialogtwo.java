/*
 * Subclass of ProgressSubscriber that adds nothing: the constructor passes listener, context and
 * message straight through, so it behaves the same.
 */
package com.dallerio.okhttp;

import android.content.Context;

/**
 * 与 ProgressSubscriber 相同的加载框订阅者
 */
public class ProgressSubscriberdialogtwo<T> extends ProgressSubscriber<T> {
    public ProgressSubscriberdialogtwo(SubscriberOnNextListener<T> listener, Context context, String message) {
        super(listener, context, message);
    }
}
