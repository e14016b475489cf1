/*
 * Callback interface a download reports to: total size, progress, success and failure.
 */
package com.dallerio.dowlod;

/**
 * 安装包下载进度的显示方（WelcomeActivity、SettingActivity）
 */
public interface DownLoadView {
    void setMax(long total);

    void downLoading(int progress);

    void downSuccess();

    void downFial();
}
