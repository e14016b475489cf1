/*
 * Produces a random four-character code for an image captcha. The first getInstance call creates
 * the instance with a code. Every later call makes a new code before returning, so getCode gives
 * the code from the most recent getInstance.
 */
package com.dallerio.util;

import java.util.Random;

/**
 * 图形验证码
 */
public class ImgCodeUtils {
    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static ImgCodeUtils instance;
    private String code;

    public static synchronized ImgCodeUtils getInstance() {
        if (instance == null) {
            instance = new ImgCodeUtils();
        } else {
            instance.createCode();
        }
        return instance;
    }

    private ImgCodeUtils() {
        createCode();
    }

    private void createCode() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = sb.toString();
    }

    public String getCode() {
        return code;
    }
}
