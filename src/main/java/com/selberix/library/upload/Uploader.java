/*
 * Upload back end: upload turns a task and client info into a result; UploadManager.Builder sets
 * its name.
 */
package com.selberix.library.upload;

import java.io.IOException;

public abstract class Uploader {

    private String name;

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public abstract UploadResult upload(UploadTask task, UploadInfo info) throws IOException;
}
