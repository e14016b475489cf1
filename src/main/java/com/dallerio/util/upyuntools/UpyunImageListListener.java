package com.dallerio.util.upyuntools;

import java.util.ArrayList;

public interface UpyunImageListListener {
    /** 失败时 list 为 null */
    void onUpyunImageBack(boolean isSuccess, ArrayList<UpYunResult> list);
}
