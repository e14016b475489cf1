package com.dallerio.facecheck.model;

public class AccessToken {
    private String access_token;
    private String expires_in;

    public String getAccess_token() {
        return access_token;
    }
}
