package com.dallerio.util.upimg;

/**
 * 与 view.dialog.BaseDialogClickListener 相同
 */
public interface BaseDialogClickListener extends com.dallerio.view.dialog.BaseDialogClickListener {
}
