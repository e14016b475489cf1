// Stand-in for the UpYun form-upload SDK: the end of an upload.
package com.upyun.block.api.listener;

public interface CompleteListener {
    void result(boolean isComplete, String result, String error);
}
