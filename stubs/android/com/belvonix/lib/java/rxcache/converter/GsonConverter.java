// Stand-in for the RxCache library: cached values as UTF-8 JSON through Gson.
package com.belvonix.lib.java.rxcache.converter;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;

public class GsonConverter<T> implements IConverter {
    private final Gson gson = new Gson();

    @Override
    public void writer(OutputStream sink, Object data) throws IOException {
        sink.write(gson.toJson(data).getBytes("UTF-8"));
    }

    @Override
    public Object reader(InputStream source, Type type) throws IOException {
        return gson.fromJson(new InputStreamReader(source, "UTF-8"), type);
    }
}
