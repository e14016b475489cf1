// Stand-in for the RxCache library: turns cached values into bytes and back.
package com.belvonix.lib.java.rxcache.converter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

public interface IConverter {
    void writer(OutputStream sink, Object data) throws IOException;

    Object reader(InputStream source, Type type) throws IOException;
}
