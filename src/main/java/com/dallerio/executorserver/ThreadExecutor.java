/*
 * One shared cached thread pool that creates threads on demand and reuses idle ones.
 */
package com.dallerio.executorserver;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 共用线程池
 */
public class ThreadExecutor {
    public static final Executor THREAD_EXECUTOR = Executors.newCachedThreadPool();
}
