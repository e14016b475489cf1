/*
 * Installs one process-wide handler for uncaught exceptions that logs the throwable with the
 * thread name. It then passes the throwable to whatever default handler was set before init, or
 * kills the process itself when there was none. getInstance lazily creates the single shared
 * instance under the class lock, and nothing is caught until init has run.
 */
package com.dallerio.application;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * 全局未捕获异常处理：记录日志后交给系统默认处理（结束应用）
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context, Application application) {
        // The identity check keeps a second init call from storing this handler as its own
        // fallback, which would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // With no earlier handler to end the process, it kills its own pid and then exits with
            // status 1.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
