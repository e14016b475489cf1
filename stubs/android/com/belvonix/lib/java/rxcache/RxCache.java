// Stand-in for the RxCache library: a memory (LRU) and disk cache (files under the app's cache dir),
// read and written through Rx Observables. Entries are always kept in both.
package com.belvonix.lib.java.rxcache;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.util.LruCache;

import com.belvonix.lib.java.rxcache.converter.IConverter;
import com.belvonix.lib.java.rxcache.entity.CacheResponse;
import com.belvonix.lib.java.rxcache.mode.CacheMode;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import okio.ByteString;

public class RxCache {
    private static final String TAG = "RxCache";
    private static Context appContext;

    private final Builder settings;
    private final LruCache<String, Entry> memory;

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }

    private RxCache(Builder builder) {
        settings = builder;
        memory = new LruCache<String, Entry>(builder.memoryCacheSizeByMB * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Entry entry) {
                return entry.size;
            }
        };
    }

    public <T> Observable<CacheResponse<T>> get(final String key, final boolean update, final Class<T> type) {
        return Observable.fromCallable(new Callable<CacheResponse<T>>() {
            @Override
            public CacheResponse<T> call() throws Exception {
                T data = update ? null : read(key, type);
                if (settings.debug) {
                    Log.d(TAG, "get " + key + (data == null ? ": miss" : ": hit"));
                }
                return new CacheResponse<>(data);
            }
        });
    }

    public <T> Observable<Boolean> put(final String key, final T value, final long time) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                write(key, value, System.currentTimeMillis() + time);
                if (settings.debug) {
                    Log.d(TAG, "put " + key);
                }
                return true;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> T read(String key, Class<T> type) throws Exception {
        long now = System.currentTimeMillis();
        Entry entry = memory.get(key);
        if (entry != null && entry.expiry > now) {
            return (T) entry.value;
        }
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            long expiry = in.readLong();
            if (expiry <= now) {
                file.delete();
                return null;
            }
            T value = (T) settings.converter.reader(in, type);
            memory.put(key, new Entry(value, expiry, (int) file.length()));
            return value;
        } finally {
            in.close();
        }
    }

    private synchronized void write(String key, Object value, long expiry) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(expiry);
        settings.converter.writer(out, value);
        out.close();
        memory.put(key, new Entry(value, expiry, bytes.size()));
        File file = file(key);
        file.getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(file);
        bytes.writeTo(fos);
        fos.close();
        trimDisk(file.getParentFile());
    }

    /** 超出磁盘容量时从最久未写的文件删起 */
    private void trimDisk(File dir) {
        File[] files = dir.listFiles();
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long limit = (long) settings.diskCacheSizeByMB * 1024 * 1024;
        for (int i = 0; total > limit && i < files.length - 1; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private File file(String key) {
        return new File(new File(appContext.getCacheDir(), settings.diskDirName), ByteString.encodeUtf8(key).md5().hex());
    }

    private static class Entry {
        final Object value;
        final long expiry;
        final int size;

        Entry(Object value, long expiry, int size) {
            this.value = value;
            this.expiry = expiry;
            this.size = size;
        }
    }

    public static class Builder {
        private boolean debug;
        private IConverter converter;
        private int memoryCacheSizeByMB;
        private int diskCacheSizeByMB;
        private String diskDirName;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setConverter(IConverter converter) {
            this.converter = converter;
            return this;
        }

        /**
         * The mode is ignored here, whereas the library honours the mode it is given.
         */
        public Builder setCacheMode(CacheMode cacheMode) {
            return this;
        }

        public Builder setMemoryCacheSizeByMB(int size) {
            memoryCacheSizeByMB = size;
            return this;
        }

        public Builder setDiskCacheSizeByMB(int size) {
            diskCacheSizeByMB = size;
            return this;
        }

        public Builder setDiskDirName(String name) {
            diskDirName = name;
            return this;
        }

        public RxCache build() {
            return new RxCache(this);
        }
    }
}
