// Stand-in for the RxCache library: what a cache read found (null data on a miss).
package com.belvonix.lib.java.rxcache.entity;

public class CacheResponse<T> {
    private final T data;

    public CacheResponse(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
