/*
 * Callback that hands back one UpYunResult for a single file.
 */
package com.dallerio.util.upyuntools;

public interface UpyunFileListener {
    void onUpyunFileBack(UpYunResult result);
}
