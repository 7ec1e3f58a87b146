package com.selberix.wegame.im.plugin.emoticon.model;

import android.content.Context;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.library.log.Logger;
import com.selberix.library.util.FileUtil;
import com.selberix.library.util.JsonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 表情及表情包数据加载类
 */

public class EmoticonLoader {

    /**
     * 加载表情包
     */
    public void loadEmoticons(final Context context, final ErrorCallback<EmoticonPackage> callback) {
        // Loading runs on a ThreadHelper worker, so the callback is invoked on that thread and
        // never on the caller's. Any exception is logged and the callback then gets error code 1
        // with no data.
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // When the files directory is null, only a warning is logged and the callback
                    // is never called, not even with an error.
                    File dir = context.getFilesDir();
                    if (dir == null) {
                        Logger.warn("emoticon >> Error on read files dir");
                    } else {
                        String packageDir = dir.getPath() + "/emoticons/default/";
                        String configPath = packageDir + "config.json";
                        // The presence of config.json is the only marker that extraction already
                        // happened, so the zip is unpacked again only if that file is missing.
                        if (!FileUtil.fileExists(configPath)) {
                            // 解压内置表情
                            if (!unpackAssets(context, "emoticons/im_chat_emotion_default.zip", packageDir)) {
                                // Failure here means an IOException occurred while opening or
                                // copying the zip; files already written are left in the
                                // directory.
                                Logger.warn("emoticon >> Error on unpack emoticon package: %s", packageDir);
                                if (callback != null) {
                                    callback.onError(1, null);
                                    return;
                                }
                            }
                        }
                        // 读取配置文件
                        String content = FileUtil.readFileToString(configPath, "UTF-8");
                        // A parse that yields null is reported to the callback as error code 1
                        // below, after the warning is logged.
                        EmoticonPackage ep = JsonUtils.fromJson(content, EmoticonPackage.class);
                        if (ep != null) {
                            // 使用本地的路径
                            List<EmoticonItem> items = ep.getEmoticons();
                            // Null or empty item lists still produce a successful result, just
                            // with no items rewritten.
                            if (items != null && !items.isEmpty()) {
                                for (EmoticonItem emoticon : items) {
                                    emoticon.setPackageId(ep.getPackageId());
                                    emoticon.setThumbUrl("file://" + packageDir + emoticon.getThumbUrl());
                                    emoticon.setOriginalUrl("file://" + packageDir + emoticon.getOriginalUrl());
                                }
                            }
                        } else {
                            Logger.warn("emoticon >> Error on parse emoticon config: %s", packageDir);
                        }
                        if (callback != null) {
                            if (ep == null) {
                                callback.onError(1, null);
                            } else {
                                callback.onResult(ep);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Catches failures from reading the config file as well as from parsing, so
                    // the callback still gets one error call instead of the worker thread dying.
                    Logger.warn(e);
                    if (callback != null) {
                        callback.onError(1, null);
                    }
                }
            }
        });

    }

    /**
     * 解压表情包压缩文件
     *
     * @param context     context
     * @param packagePath 包路径
     * @param targetPath  本地路径
     * @return success
     */
    private boolean unpackAssets(Context context, String packagePath, String targetPath) {
        // Streams every entry of the asset zip into targetPath; returns true only after the whole
        // archive was copied, and false after any IOException, which is logged.
        ZipInputStream zipIs = null;
        // 输出流
        FileOutputStream fout = null;
        try {
            File targetDir = new File(targetPath);
            // 目标文件夹不存在 直接创建
            if (!targetDir.exists()) {
                // mkdirs creates missing parents too, so the nested emoticons/default/ path needs
                // no separate step.
                targetDir.mkdirs();
            }
            InputStream inputStream = context.getAssets().open(packagePath);
            zipIs = new ZipInputStream(new BufferedInputStream(inputStream));
            ZipEntry zEntry = null;
            // 缓冲区
            byte[] buffer = new byte[1024];
            // 循环读取zip包中的文件
            while ((zEntry = zipIs.getNextEntry()) != null) {
                // Entry names are concatenated directly onto targetPath, so targetPath must end
                // with a path separator; the caller passes a directory string ending in "/".
                String zName = zEntry.getName();
                if (zEntry.isDirectory()) {
                    // 创建文件夹
                    new File(targetPath + zName).mkdirs();
                } else {
                    // Each file entry gets its own output stream; keeping the reference in fout
                    // lets the finally block close it if a write fails midway.
                    fout = new FileOutputStream(targetPath + zName);
                    // 读取文件
                    int num;
                    // The 1024-byte buffer is reused for every entry; read returns -1 at the end
                    // of the current entry, not of the whole archive.
                    while ((num = zipIs.read(buffer)) != -1) {
                        fout.write(buffer, 0, num);
                    }
                    fout.close();
                    zipIs.closeEntry();
                }
            }
            zipIs.close();
            // The finally block still runs after this return and closes both streams again, which
            // is harmless for streams already closed.
            return true;
        } catch (IOException e) {
            Logger.warn(e);
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException ignored) {
                }
            }
            if (zipIs != null) {
                try {
                    zipIs.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached only after an IOException was caught; other exceptions propagate to
        // loadEmoticons' catch.
        return false;
    }

}
