/*
 * Holds one public mutable string field, ishome, initialised to an empty string.
 */
package com.dallerio.basic.event;

/**
 * 用于回到首页的更改
 */
public class BacktoHomeEvent {
    public String ishome="";
}
