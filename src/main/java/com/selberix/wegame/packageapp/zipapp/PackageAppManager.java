package com.selberix.wegame.packageapp.zipapp;

import android.taobao.windvane.packageapp.zipapp.data.b;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The installed offline packages: each in root/&lt;appKey&gt;/, described by its package.json
 * (name, v, s, mappingUrl).
 */
public class PackageAppManager {
    private static final PackageAppManager INSTANCE = new PackageAppManager();

    private File root;

    public static PackageAppManager getInstance() {
        return INSTANCE;
    }

    public void setRoot(File root) {
        this.root = root;
    }

    /** The directory of the package, or null before init. */
    public File getPackageDir(String appKey) {
        return root == null || appKey == null ? null : new File(root, appKey);
    }

    /** The installed package of the key, or null. */
    public b getAppInfo(String appKey) {
        File dir = getPackageDir(appKey);
        File descriptor = dir == null ? null : new File(dir, "package.json");
        if (descriptor == null || !descriptor.isFile()) {
            return null;
        }
        try {
            JSONObject json = JSON.parseObject(new String(Files.readAllBytes(descriptor.toPath()), StandardCharsets.UTF_8));
            b info = new b();
            info.name = json.getString("name") != null ? json.getString("name") : appKey;
            info.v = json.getString("v");
            info.s = json.getLongValue("s");
            info.mappingUrl = json.getString("mappingUrl");
            return info;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
