// Part of the stand-in for the app's server (see Backend.java).
package backend;

import java.util.LinkedHashMap;

/** A record of the stand-in backend's state: JSON keys as the app's beans read them, values mostly strings. */
public class Rec extends LinkedHashMap<String, Object> {

    public Rec() {
    }

    public Rec(java.util.Map<String, Object> m) {
        super(m);
    }

    public static Rec of(Object... kv) {
        Rec r = new Rec();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    /** The value as a string, "" when missing. */
    public String s(String k) {
        Object v = get(k);
        return v == null ? "" : v.toString();
    }

    public Rec set(String k, Object v) {
        put(k, v);
        return this;
    }

    /** A copy holding only the given keys ("" for missing ones). */
    public Rec pick(String... keys) {
        Rec r = new Rec();
        for (String k : keys) r.put(k, containsKey(k) ? get(k) : "");
        return r;
    }

    @SuppressWarnings("unchecked")
    public java.util.List<Object> list(String k) {
        Object v = get(k);
        return v instanceof java.util.List ? (java.util.List<Object>) v : new java.util.ArrayList<Object>();
    }
}
