// Stand-in for the UpYun form-upload SDK: upload progress (the app passes none).
package com.upyun.block.api.listener;

public interface ProgressListener {
}
