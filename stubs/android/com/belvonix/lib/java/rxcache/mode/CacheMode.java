// Stand-in for the RxCache library: where entries are kept.
package com.belvonix.lib.java.rxcache.mode;

public enum CacheMode {
    NONE, ONLY_MEMORY, ONLY_DISK, BOTH
}
