/*
 * Base screen for live voice sessions. 500 ms after onPostCreate it checks the record-audio
 * permission. If the permission is already granted, it starts the application's voice engine and
 * calls the subclass's joinChannel. If it is missing, it requests it, and
 * onRequestPermissionsResult takes the same start path on approval and also asks for external
 * storage access. The protected accessors all go through the voice engine manager held by
 * WegameApplication. It also offers a toast helper that runs on the UI thread and a measure of the
 * on-screen navigation bar height.
 */
package com.selberix.wegame.global.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.selberix.library.voice.VoiceEngine;
import com.selberix.library.voice.model.VoiceEngineManager;
import com.selberix.library.voice.model.VoiceEventDispatcher;
import com.selberix.library.voice.model.VoiceSession;
import com.selberix.uikit.activity.FullScreenActivity;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.WegameApplication;
import com.selberix.wegame.core.WegameCore;

import java.util.Arrays;

public abstract class OpenLiveBaseActivity extends FullScreenActivity {

    /**
     * Invoked right after initVoiceEngine, either from checkSelfPermission or from the permission
     * result. Subclasses join their voice channel here.
     */
    public abstract void joinChannel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View contentView = findViewById(android.R.id.content);

        // The listener removes itself on its first layout pass and does nothing else.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs on the main thread's handler half a second after creation. It is skipped if the
        // activity is already finishing, so a closing screen never triggers a permission dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    boolean granted = checkSelfPermissions();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !granted) {
                        return;
                    }
                }
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Check app self permissions.
     *
     * @return true if the record audio permission is granted
     */
    private boolean checkSelfPermissions() {
        // Uses VIEW_CODE_PERMISSION_WRITE_LOG as the request code, so an answer from the dialog
        // comes back through that case of onRequestPermissionsResult.
        return checkSelfPermission(Manifest.permission.RECORD_AUDIO,
                VIEW_CODE_PERMISSION_WRITE_LOG) ;
    }

    /**
     * When the permission is not granted yet, it starts the system request and returns false; the
     * outcome arrives later in onRequestPermissionsResult. When it is granted and is RECORD_AUDIO,
     * it starts the voice engine and joins the channel at once. Any other granted permission just
     * returns true.
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        Log.d("", "checkSelfPermission " + permission + " " + requestCode);
        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    requestCode);
            return false;
        }
        if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            ((WegameApplication)getApplication()).initVoiceEngine(WegameCore.getInstance().getVoice());
            joinChannel();
        }
        return true;
    }

    /**
     * Unwraps the engine from the manager that worker() returns.
     */
    protected VoiceEngine rtcEngine() {
        return ((WegameApplication)getApplication()).getVoiceEngine().getEngine();
    }

    protected final VoiceEngineManager worker() {
        return ((WegameApplication)getApplication()).getVoiceEngine();
    }

    protected final VoiceSession config() {
        return ((WegameApplication)getApplication()).getVoiceEngine().getSession();
    }

    protected final VoiceEventDispatcher event() {
        return ((WegameApplication)getApplication()).getVoiceEngine().getDispatcher();
    }

    /**
     * Posting through runOnUiThread lets voice callbacks on other threads show a toast.
     */
    public final void showLongToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WGToast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private static final int VIEW_CODE_PERMISSION_WRITE_LOG = 2;
    private static final int VIEW_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE = 4;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d("OpenLiveVoiceBase", "onRequestPermissionsResult " + requestCode + " "
                + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
        switch (requestCode) {
            // An empty grantResults (request cancelled) counts as denied. This path starts the
            // voice engine and calls joinChannel.
            case VIEW_CODE_PERMISSION_WRITE_LOG:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Requests storage access next. If storage is already granted this returns
                    // true without starting voice again, because only RECORD_AUDIO does that. The
                    // voice start below runs whatever this returns.
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            VIEW_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE);
                    ((WegameApplication)getApplication()).initVoiceEngine(WegameCore.getInstance().getVoice());
                    joinChannel();
                }
                return;

            case VIEW_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                return;
        }
    }

    /**
     * Real display height minus the height available to the app. For example, 2340 real pixels
     * minus 2214 usable gives 126. Below API 17 both reads use getMetrics, so the result is 0.
     */
    @SuppressWarnings("deprecation")
    protected int virtualKeyHeight() {
        ViewConfigurationCompat.hasPermanentMenuKey(ViewConfiguration.get(getApplication()));
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        // 使用display对象获取手机屏幕的真实尺寸
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);
        } else {
            display.getMetrics(dm);
        }

        int displayHeight = dm.heightPixels;
        // Reuses dm and overwrites heightPixels with the usable height, which is why the real
        // height was saved first.
        display.getMetrics(dm); // 用于获取dm.heightPixels的值

        return displayHeight - dm.heightPixels;// 获取虚拟按键的高度
    }
}
