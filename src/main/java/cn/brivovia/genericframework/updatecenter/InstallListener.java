/*
 * Callback that receives a context and the module file to install.
 */
package cn.brivovia.genericframework.updatecenter;

import android.content.Context;

import java.io.File;

/**
 * 安装监听。
 * 
 *
 */
public interface InstallListener {
    void onInstall(Context context, File file);
}
