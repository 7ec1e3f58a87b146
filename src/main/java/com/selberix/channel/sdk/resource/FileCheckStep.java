/*
 * A process step that fails early: with fileNotFound when the path is null or is not a regular
 * file, and with fileNotAccessible when the file cannot be read. Otherwise it returns a result
 * marked signed.
 */
package com.selberix.channel.sdk.resource;

import com.selberix.channel.sdk.ProcessStep;
import com.selberix.channel.sdk.Result;
import com.selberix.channel.sdk.WriteContext;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The file must exist and be readable.
 */
class FileCheckStep implements ProcessStep {

    @Override
    public Result process(String file, WriteContext context) {
        File apk = file == null ? null : new File(file);
        if (apk == null || !apk.isFile()) {
            return Result.fileNotFound(file, new FileNotFoundException(String.valueOf(file)));
        }
        if (!apk.canRead()) {
            return Result.fileNotAccessible(file, new SecurityException("cannot read " + file));
        }
        Result result = new Result();
        result.getChannelResult().setSigned(true);
        return result;
    }
}
