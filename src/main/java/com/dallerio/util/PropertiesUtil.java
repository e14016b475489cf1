/*
 * Loads config.properties from the class path once, on first use, and answers string and integer
 * lookups from it. A missing file leaves the cached Properties empty, and a load error is only
 * printed. Either way the object is cached and never reloaded, so lookups then return their
 * defaults.
 */
package com.dallerio.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取应用配置 config.properties（类路径）
 */
public class PropertiesUtil {

    private static final String FILE_NAME = "config.properties";
    private static Properties properties;

    private static synchronized Properties getProperties() {
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = PropertiesUtil.class.getClassLoader().getResourceAsStream(FILE_NAME)) {
                if (in != null) {
                    properties.load(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return properties;
    }

    public static String getProperty(String key) {
        return getProperties().getProperty(key, "");
    }

    public static int getIntegerProperty(String key, int defaultValue) {
        try {
            // A missing key gives "", which fails to parse and returns defaultValue; " 42 " gives
            // 42 because of the trim.
            return Integer.parseInt(getProperty(key).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
