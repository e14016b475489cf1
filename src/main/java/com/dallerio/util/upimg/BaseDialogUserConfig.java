/*
 * Only forwards its constructor to the view.dialog base class, so both packages share one dialog
 * behaviour.
 */
package com.dallerio.util.upimg;

import android.content.Context;

/**
 * 与 view.dialog.BaseDialogUserConfig 相同
 */
public abstract class BaseDialogUserConfig extends com.dallerio.view.dialog.BaseDialogUserConfig {
    public BaseDialogUserConfig(Context context, int layoutRes, int styleRes) {
        super(context, layoutRes, styleRes);
    }
}
