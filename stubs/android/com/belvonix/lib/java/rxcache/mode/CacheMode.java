// Stand-in for the RxCache library: where entries are kept (the app keeps them in memory and on disk).
package com.belvonix.lib.java.rxcache.mode;

public enum CacheMode {
    BOTH
}
