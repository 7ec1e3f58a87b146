/*
 * Places the web core's native files where UCCore expects them and unpacks its library bundle.
 * extractCore copies the core .so out of the APK's armeabi-v7a lib folder when the native library
 * directory lacks it, then asks UCCore to extract it into the update directory. installLibs finds
 * or copies uclibs.zip and unzips it into that same directory unless a marker file shows it was
 * unpacked before. Both try their main step twice and report whether it finally succeeded, while
 * copyLibFromApk and unzip do the file work.
 */
package com.selberix.library.uccore;

import android.app.Application;

import com.selberix.library.util.ApkUtils;
import com.uc.webview.export.extension.UCCore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * ucweb core loader
 */

public class UcCoreLoader {

    private static final String SO_NAME = "libkernelu4_7z_uc.so";
    public static final String UPDATE_DIR = "app_ucmsdk/updates/_180301162654";
    private static final String ABI = "armeabi-v7a";
    private static final String ZIP_NAME = "uclibs.zip";

    /**
     * Returns false only when both UCCore extraction attempts throw; a failed copy from the APK is
     * not reported here, since copyLibFromApk swallows its own errors.
     */
    public static boolean extractCore(Application application) {
        File dataDir = new File(application.getApplicationInfo().nativeLibraryDir, SO_NAME);
        File updateDir = new File(application.getApplicationInfo().dataDir, UPDATE_DIR);

        if (!dataDir.exists()) {
            File libPath = new File(application.getApplicationInfo().nativeLibraryDir);
            copyLibFromApk(SO_NAME, ABI, libPath);
        }

        if (!updateDir.exists()) {
            updateDir.mkdirs();
        }

        // rv is reset before each attempt, so a first failure followed by a success still returns
        // true.
        int retry = 2;
        boolean rv = true;
        while (retry-- > 0) {
            rv = true;
            try {
                UCCore.extractWebCoreLibraryIfNeeded(application, dataDir.getAbsolutePath(), updateDir.getAbsolutePath(), false);
                break;
            } catch (Exception e) {
                e.printStackTrace();
                rv = false;
            }
        }
        return rv;
    }

    /**
     * The Application is stored before anything else, so RuntimeVariables.isMainProcess can use it
     * even when this method later returns false.
     */
    public static boolean installLibs(Application application, String version) {
        RuntimeVariables.application = application;

        File dataDir = new File(application.getApplicationInfo().nativeLibraryDir, ZIP_NAME);
        File updateDir = new File(application.getApplicationInfo().dataDir, UPDATE_DIR);

        // When the zip is not in the native library directory, it is copied from the APK into the
        // update directory and dataDir is pointed at that copy.
        if (!dataDir.exists()) {
            File libPath = new File(application.getApplicationInfo().dataDir, UPDATE_DIR);
            copyLibFromApk(ZIP_NAME, ABI, libPath);
            dataDir = new File(libPath, ZIP_NAME);
        }
        if (!dataDir.exists()) {
            return false;
        }

        // An AndroidManifest.xml already in the update directory is taken as proof of an earlier
        // unzip, and true is returned without unpacking again.
        File flag = new File(updateDir, "AndroidManifest.xml");
        if (flag.exists()) {
            return true;
        }

        boolean rv = true;

        int retry = 2;
        while (retry-- > 0) {
            rv = true;
            try {
                // The ZipFile is closed in finally even when unzip throws, so a retry reopens the
                // archive.
                ZipFile zipFile = new ZipFile(dataDir);
                try {
                    unzip(zipFile, updateDir.getAbsolutePath());
                } finally {
                    zipFile.close();
                }
                break;
            } catch (Exception e) {
                e.printStackTrace();
                rv = false;
            }
        }
        return rv;
    }

    /**
     * Each entry lands at outDir plus "/" plus its name: outDir /x and entry a/b.so give
     * /x/a/b.so, with /x/a created first. Existing files are overwritten, and an IOException stops
     * the loop, leaving earlier entries in place.
     */
    public static void unzip(ZipFile zipFile, String outDir) throws IOException {
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String zipEntryName = entry.getName();
            String filePath = outDir + "/" + zipEntryName;

            //尝试创建output路径
            if (entry.isDirectory()) {
                File dir = new File(filePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                continue;
            } else {
                String fileDir = filePath.substring(0, filePath.lastIndexOf("/"));
                File dir = new File(fileDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }

            //开始解压
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outDir + "/" + zipEntryName));
            // Input is closed before output, and output is closed even if opening the entry stream
            // fails.
            try {
                BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(entry));
                try {
                    byte[] buffer = new byte[1024];
                    int len = bis.read(buffer);
                    while (len != -1) {
                        bos.write(buffer, 0, len);
                        len = bis.read(buffer);
                    }
                } finally {
                    bis.close();
                }
            } finally {
                bos.close();
            }
        }
    }

    /**
     * 从APK文件里面拷贝文件
     */
    private static synchronized void copyLibFromApk(String fileName, String abi, File destLib) {
        // Tries twice to copy lib/<abi>/<fileName> out of the APK into destLib; synchronized on
        // the class so two callers never write the same temporary file at once.
        try {
            int iTry = 2;
            do {
                --iTry;
                // abi armeabi-v7a and fileName uclibs.zip give the entry name
                // lib/armeabi-v7a/uclibs.zip.
                String sdkSo = String.format("lib/%s/%s", abi, fileName);

                // A missing APK zip or entry lets the loop run out with nothing copied.
                if (ApkUtils.getApkZipFile() != null) {
                    ZipEntry entry = ApkUtils.getApkZipFile().getEntry(sdkSo);

                    if (entry != null) {
                        File file = new File(destLib, fileName);
                        File tempfile = new File(destLib, fileName + ".tmp");

                        // A leftover .tmp whose length already equals the entry size is kept
                        // without copying again; any other leftover is deleted and rewritten.
                        if (!tempfile.exists() || tempfile.length() != entry.getSize()) {
                            if (tempfile.exists()) {
                                tempfile.delete();
                            }

                            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(tempfile.getAbsolutePath()));
                            BufferedInputStream in = null;
                            try {
                                in = new BufferedInputStream(ApkUtils.getApkZipFile().getInputStream(entry));

                                int bytes;
                                byte[] buf = new byte[512];
                                bytes = in.read(buf);
                                while (bytes != -1) {
                                    out.write(buf, 0, bytes);
                                    bytes = in.read(buf);
                                }
                            } finally {
                                try {
                                    out.close();
                                } catch (Throwable ignored) {
                                }
                                try {
                                    if (in != null) {
                                        in.close();
                                    }
                                } catch (Throwable ignored) {
                                }
                            }
                        }

                        // Only a .tmp of the exact entry size is renamed into place; the rename is
                        // tried twice, and the method returns once the final file exists. A wrong
                        // size deletes the .tmp so the next attempt starts over.
                        if (tempfile.exists()) {
                            if (tempfile.length() == entry.getSize()) {
                                tempfile.renameTo(file);
                                if (!file.exists()) {
                                    tempfile.renameTo(file);
                                }
                                if (file.exists()) {
                                    return;
                                }
                            } else {
                                tempfile.delete();
                            }
                        }
                    }
                }
            } while (iTry > 0);
        } catch (Exception e) {
            // Errors are only printed, so callers check for the file themselves.
            e.printStackTrace();
        }
    }

    private static final class TrueCallable implements Callable<Boolean> {

        public Boolean getResult() throws Exception {
            return true;
        }

        @Override
        public Boolean call() throws Exception {
            return getResult();
        }
    }
}
