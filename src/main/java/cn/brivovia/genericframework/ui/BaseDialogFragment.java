package cn.brivovia.genericframework.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.genericframework.module.ModuleComponent;
import cn.brivovia.genericframework.module.ModuleEntry;

/**
 * Base of the dialog pages opened by name (FragmentLauncher.startDialogFragment) and shown by
 * BaseActivity.showDialogFragment. A result set with setResultBundle goes to the opener's
 * listener when the dialog is dismissed.
 */
public class BaseDialogFragment extends DialogFragment implements ModuleComponent {
    private Navigator mEnv;
    private ModuleEntry mModuleEntry;
    private IResultListener mResultListener;
    private Bundle mResultBundle;

    @Override
    public void setEnvironment(Navigator env) {
        mEnv = env;
    }

    @Override
    public Navigator getEnvironment() {
        return mEnv;
    }

    /** Arguments given by the opener; they replace the current ones. */
    public void setBundleArguments(Bundle bundle) {
        if (getArguments() == null) {
            setArguments(bundle);
        } else {
            getArguments().clear();
            getArguments().putAll(bundle);
        }
    }

    void setResultListener(IResultListener listener) {
        mResultListener = listener;
    }

    public void setResultBundle(Bundle bundle) {
        mResultBundle = bundle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mResultListener != null) {
            mResultListener.onResult(mResultBundle);
            mResultListener = null;
        }
    }

    @Override
    public void setModuleEntry(ModuleEntry moduleEntry) {
        mModuleEntry = moduleEntry;
    }

    /** The host activity for the host app's dialogs, else the activity seen through the module's context. */
    @Override
    public Context getContext() {
        if (mModuleEntry == null || mModuleEntry.getPriority() == 1 || getActivity() == null) {
            return super.getContext();
        }
        return new ActivityContextWrapper(getActivity(), mModuleEntry.getContext());
    }

    @Override
    public String getModuleRootPath() {
        return mModuleEntry.getRootPath();
    }

    @Override
    public String getModuleDataPath() {
        return mModuleEntry.getDataPath();
    }

    @Override
    public String getModuleSoPath() {
        return mModuleEntry.getSoPath();
    }
}
