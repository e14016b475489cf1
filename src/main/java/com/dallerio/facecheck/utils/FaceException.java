/*
 * Checked exception that carries a message and optionally wraps an underlying cause.
 */
package com.dallerio.facecheck.utils;

public class FaceException extends Exception {
    public FaceException(String message) {
        super(message);
    }

    public FaceException(String message, Throwable cause) {
        super(message, cause);
    }
}
