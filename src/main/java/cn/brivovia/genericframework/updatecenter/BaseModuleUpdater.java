/*
 * Abstract base for a per-module updater. It holds the context, the UpdateFilter, the
 * InstallListener and the target file given at construction, plus a module id that
 * ModuleUpdateManager uses as its registry key. Subclasses take update data in onModuleUpdate,
 * check a file against an MD5, install it, report failures, and also implement the
 * DownloadListener callbacks.
 */
package cn.brivovia.genericframework.updatecenter;

import android.content.Context;

import java.io.File;

public abstract class BaseModuleUpdater implements DownloadListener{
    protected Context context;
    protected  UpdateFilter listener;
    protected InstallListener installListener;
    protected File targetFile;
    /**
     * The constructor does not set this. setModuleId must be called before registerUpdater, which
     * ignores an empty id.
     */
    private String moduleId;

    public BaseModuleUpdater(Context context,UpdateFilter listener, InstallListener installListener,File targetFile){
        this.listener = listener;
        this.installListener = installListener;
        this.targetFile = targetFile;
        this.context = context;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    protected abstract boolean verifyFile(File file, String md5);
    protected abstract void install(File moduleFile);
    protected abstract void onModuleUpdate(ModuleUpdResponseData data);
    protected abstract void notifyFailure(String downloadUrl, String md5);
}
