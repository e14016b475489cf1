/*
 * Serializable response envelope: flag and err strings around one SavaOrderSuccessBean payload.
 */
package com.dallerio.medicalhome.bean;

import java.io.Serializable;

public class SavaOrderSuccessResult implements Serializable {
    public String flag;
    public String err;
    public SavaOrderSuccessBean data;
}
