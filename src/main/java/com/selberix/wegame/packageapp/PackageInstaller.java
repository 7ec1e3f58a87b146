/*
 * Checks and installs offline packages together with their dependencies. isInstalled also
 * remembers the checked package under its code, and startDownload later fetches that remembered
 * package, so a code must be checked before it can be downloaded. The download runs on a new
 * thread. It installs each missing dependency and then the package, unpacking its zip into the
 * package directory and recording the version through PackageAppManager. Along the way it reports
 * progress and the final result to the DownloadManager2 listeners of the code.
 */
package com.selberix.wegame.packageapp;

import android.text.TextUtils;

import com.selberix.wegame.packageapp.zipapp.PackageAppManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Installs offline packages: a package is installed when its version is unpacked in the app's
 * files; startDownload fetches and unpacks the zips a checked package still lacks, telling the
 * DownloadManager2 listeners of the package code.
 */
public class PackageInstaller {

    /**
     * Last PackageInfo2 checked for each package code, guarded by its own lock; a later check of
     * the same code replaces it.
     */
    private static final Map<String, PackageInfo2> checked = new HashMap<>();

    /** The package and its dependencies are all unpacked at their versions. */
    public static boolean isInstalled(PackageInfo2 info) {
        synchronized (checked) {
            checked.put(info.getPackageCode(), info);
        }
        // A single missing dependency makes the whole package count as not installed.
        for (PackageInfo2 dependency : info.getDependencies()) {
            if (!PackageAppManager.getInstance().isInstalled(dependency.getPackageCode(), dependency.getPackageVersion())) {
                return false;
            }
        }
        return PackageAppManager.getInstance().isInstalled(info.getPackageCode(), info.getPackageVersion());
    }

    /** Starts fetching the package last checked under this code; false when there is nothing to fetch. */
    public static boolean startDownload(final String code) {
        final PackageInfo2 info;
        synchronized (checked) {
            info = checked.get(code);
        }
        // Only the top-level package's address is checked here; a null context means
        // DownloadManager2.init has not run.
        if (info == null || TextUtils.isEmpty(info.getOfflineAddress()) || DownloadManager2.getContext() == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<PackageInfo2> packages = new ArrayList<>(info.getDependencies());
                // Dependencies come first, so the package is installed only after them.
                packages.add(info);
                boolean success = true;
                try {
                    for (int i = 0; i < packages.size(); i++) {
                        PackageInfo2 item = packages.get(i);
                        if (!PackageAppManager.getInstance().isInstalled(item.getPackageCode(), item.getPackageVersion())) {
                            install(item);
                        }
                        // Progress counts packages, not bytes, and includes ones already
                        // installed: with two dependencies it reports 33, 66, then 100.
                        DownloadManager2.notifyProgress(code, (i + 1) * 100 / packages.size());
                    }
                } catch (IOException e) {
                    // The first failed install stops the loop; packages already installed stay
                    // recorded.
                    success = false;
                }
                // Reported after the loop, both when it completes and after an IOException.
                DownloadManager2.notifyResult(code, success);
            }
        }, "package-download-" + code).start();
        return true;
    }

    private static void install(PackageInfo2 item) throws IOException {
        File dir = PackageAppManager.getInstance().getPackageDir(item.getPackageCode(), item.getPackageVersion());
        HttpURLConnection connection = (HttpURLConnection) new URL(item.getOfflineAddress()).openConnection();
        try (ZipInputStream zip = new ZipInputStream(connection.getInputStream())) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File file = new File(dir, entry.getName());
                // An entry whose path resolves outside the package directory, for example through
                // "..", fails the install.
                if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent directories are created here because a zip need not list directory
                // entries before their files.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n = zip.read(buffer); n > 0; n = zip.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
        // Recorded only after the whole zip is unpacked without error, so a failed download leaves
        // the version unmarked and it is fetched again next time.
        PackageAppManager.getInstance().markInstalled(item.getPackageCode(), item.getPackageVersion());
    }
}
