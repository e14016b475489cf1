/*
 * Declares one callback that turns an item string into the string to append.
 */
package com.dallerio.util.upimg;

public interface StringValueOnAppend {

    String getAppendStringValue(String itemString);

}
