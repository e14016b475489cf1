/*
 * Token holder parsed from the face service's data object; its field name matches the access_token
 * key.
 */
package com.dallerio.facecheck.model;

public class AccessToken {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
