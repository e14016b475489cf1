/*
 * Wraps a request's subscriber so that a progress dialog shows while the request runs and results
 * go to a SubscriberOnNextListener. onStart posts the dialog's creation to the UI thread of the
 * Activity context. onCompleted and onError close the dialog through dismissDialog, and onError
 * then passes the error on. onNext forwards each item and leaves the dialog open.
 */
package com.dallerio.okhttp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.dallerio.view.dialog.CustomProgressDialog;

import rx.Subscriber;

/**
 * 请求期间显示加载框，结果交给 SubscriberOnNextListener
 */
public class ProgressSubscriber<T> extends Subscriber<T> {
    /**
     * Receives every item and error; it must be non-null, because onNext and onError call it
     * without a check.
     */
    private SubscriberOnNextListener<T> mListener;
    private Context context;
    private String message;
    /**
     * Set on the UI thread in onStart and reset to null by dismissDialog, so a second dismiss does
     * nothing.
     */
    private CustomProgressDialog dialog;

    public ProgressSubscriber(SubscriberOnNextListener<T> listener, Context context, String message) {
        this.mListener = listener;
        this.context = context;
        this.message = message;
    }

    /** 请求可能从后台线程发起（如首页的定位超时线程），加载框总在主线程显示 */
    @Override
    public void onStart() {
        // A context that is not an Activity gets no dialog, but the request still runs.
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the dialog when the Activity is closing or the subscriber was unsubscribed
                // before this runnable ran, so no dialog is left open with nothing to close it.
                if (activity.isFinishing() || isUnsubscribed()) {
                    return;
                }
                dialog = CustomProgressDialog.createDialog(activity);
                dialog.setMessage(message);
                // Cancelling the dialog unsubscribes, so after that the listener gets neither
                // onNext nor onError.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        unsubscribe();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * The isShowing check makes this do nothing for a dialog that never appeared or was already
     * cancelled.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        dismissDialog();
        mListener.onError(e);
    }

    @Override
    public void onNext(T t) {
        mListener.onNext(t);
    }
}
