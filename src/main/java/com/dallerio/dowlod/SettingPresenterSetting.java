/*
 * Thin subclass of SettingPresenter that only narrows the view argument to SettingActivity and
 * adds no behavior.
 */
package com.dallerio.dowlod;

import android.content.Context;

import com.dallerio.basic.activity.SettingActivity;

/**
 * 设置页的安装包下载，与 SettingPresenter 相同
 */
public class SettingPresenterSetting extends SettingPresenter {
    public SettingPresenterSetting(Context context, SettingActivity view) {
        super(context, view);
    }
}
