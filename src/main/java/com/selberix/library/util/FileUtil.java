/*
 * Static helpers for Android file work: reading and writing text and bytes, copying, deleting and
 * sizing trees, building app storage directories and content or file URIs, and querying free and
 * total space. readFileToString, readLines and writeLines take a per-path ReentrantLock from the
 * shared LOCKS map, so callers of those three that use the same path string do not interleave; the
 * other helpers take no lock. Most methods log or print failures and report them through a return
 * value of null, false, -1 or 0. writeStreamToFile instead lets IOException reach the caller.
 * imageDir and apkDir are computed once and reused for the life of the process.
 */
package com.selberix.library.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.selberix.library.log.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FileUtil {
    /**
     * Chunk size in bytes for copyFileWithOverwrite and writeStreamToFile; the other copy and read
     * loops allocate their own 1024 or 2048 byte arrays.
     */
    public static final int BUFFER_SIZE = 8192;
    /**
     * The pattern "0.0" keeps one fractional digit, so formatSize turns 1536 bytes into "1.5K".
     */
    public static final DecimalFormat SIZE_FORMAT = new DecimalFormat("0.0");
    /**
     * Binary units: 1048576 is 1024 * 1024, and GIGABYTE below is 1024 * 1024 * 1024.
     */
    private static final int MEGABYTE = 1048576;
    private static final int KILOBYTE = 1024;
    private static final int GIGABYTE = 1073741824;
    /**
     * Holds one lock per path string. Entries are created on demand and never removed, and the map
     * itself is guarded by synchronizing on it in getFileLock. Keys are the strings exactly as
     * passed, so "a/b" and "./a/b" get different locks.
     */
    private static final Map<String, Lock> LOCKS = new HashMap(0);
    private static final String LOGIN_FILE_NAME = "login.dat";
    /**
     * Lazily set by getImageDir and getApkDir from the first Context passed in, then reused.
     */
    private static File imageDir;
    private static File apkDir;

    /**
     * A null argument fails the instanceof test and is skipped. An IOException from close is
     * logged and not rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable instanceof Closeable && closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            Logger.warn(e);
        }

    }

    /**
     * Tests readability by actually opening a stream. A missing file, a directory or a denied path
     * makes the constructor throw FileNotFoundException, which yields false. Other exceptions are
     * not caught here.
     */
    public static boolean canReadFile(String filePath) {
        try {
            InputStream fin = new FileInputStream(filePath);
            closeQuietly((Closeable)fin);
            return true;
        } catch (FileNotFoundException e) {
        }

        return false;
    }

    /**
     * Returns whole mebibytes, truncated, or -1 for a null file. On API 9 and later it uses
     * File.getUsableSpace. Older releases report 0 for a missing path and otherwise multiply
     * StatFs available blocks by block size.
     */
    public static long getAvailableSpaceMb(File file) {
        long length;
        if (file == null) {
            length = -1L;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // Each integer division truncates. For example, 1,572,864 bytes gives 1536 and then 1,
            // so 1.5 MiB reports as 1.
            length = file.getUsableSpace() / KILOBYTE / KILOBYTE;
        } else if (!file.exists()) {
            length = 0L;
        } else {
            StatFs statFs = new StatFs(file.getPath());
            long blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks();
            // The multiply happens before the divides so that partial mebibytes of blocks are not
            // dropped early.
            length = availableBlocks * blockSize / KILOBYTE / KILOBYTE;
        }

        return length;
    }

    /**
     * Produces text such as "5120M" for the data partition, or an empty string if the lookup
     * throws.
     */
    public static String getDataFreeSpaceText() {
        String freeSpace = "";

        try {
            long free = getAvailableSpaceMb(Environment.getDataDirectory());
            freeSpace = free + "M";
        } catch (Exception e) {
        }

        return freeSpace;
    }

    /**
     * Resolves to <storage dir>/tmp/<subDirName> and creates it if missing.
     */
    public static File getTempSubDir(Context context, String subDirName) {
        return ensureDirectory(getTempDir(context).getAbsolutePath() + File.separator + subDirName);
    }

    public static File getTempDir(Context context) {
        return getStorageSubDir(context, "tmp");
    }

    public static File getStorageSubDir(Context context, String subDirName) {
        // Uses the app's external files dir only when storage is mounted and the platform returns
        // a non-null dir. Otherwise it uses internal getFilesDir(). For example, subDirName "tmp"
        // gives .../files/tmp under whichever root is chosen.
        String dir = isExternalStorageMounted() && context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null).getAbsolutePath() + File.separator + subDirName : context.getFilesDir().getAbsolutePath() + File.separator + subDirName;
        return ensureDirectory(dir);
    }

    /**
     * The result of mkdirs is ignored, so the returned File may still not exist if creation
     * failed.
     */
    private static File ensureDirectory(String dir) {
        File fDir = new File(dir);
        if (!fDir.exists()) {
            fDir.mkdirs();
        }

        return fDir;
    }

    /**
     * Any exception from the state query is read as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        boolean mounted = false;

        try {
            mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
        }

        return mounted;
    }

    /**
     * Deletes the contents of dir and returns the summed length of the regular files it tried to
     * delete. Each length is read before deleting and counts even if the delete fails. Directories
     * add nothing themselves. For example, a.txt of 100 bytes plus sub/b.txt of 50 bytes returns
     * 150. The dir argument must be non-null.
     */
    public static long deleteFilesAndGetSize(File dir, boolean _deleteDir) {
        long folderSize = 0L;
        if (dir.exists()) {
            File[] fileList = dir.listFiles();
            if (fileList != null) {
                for (int i = 0; i < fileList.length; ++i) {
                    File file = fileList[i];
                    if (file.isDirectory()) {
                        // Subdirectories are always passed true, so only the top-level directory
                        // can be kept, and only when _deleteDir is false.
                        folderSize += deleteFilesAndGetSize(file, true);
                    } else {
                        folderSize += file.length();
                        file.delete();
                    }
                }
            }
        }

        if (_deleteDir) {
            // File.delete does nothing on a non-empty directory, so this only succeeds if every
            // child was removed above.
            dir.delete();
        }

        return folderSize;
    }

    private static Lock getFileLock(String filePath) {
        // Synchronizing on the map ensures that two threads asking for the same path receive the
        // same lock instance.
        synchronized (LOCKS) {
            Lock l = LOCKS.get(filePath);
            if (l == null) {
                l = new ReentrantLock();
                LOCKS.put(filePath, l);
            }

            return l;
        }
    }

    /**
     * Reads the whole file into memory in 1 KB chunks and decodes it with the charset named by
     * encode. It returns null for an empty file, a missing file, an unsupported charset name or
     * any read error.
     */
    public static String readFileToString(String filePath, String encode) {
        String text = null;
        Lock lock = getFileLock(filePath);
        // The lock is taken before the file is opened, so writeLines on the same path string
        // cannot run mid-read.
        lock.lock();

        InputStream is = null;

        try {
            try {
                is = new FileInputStream(filePath);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];

                int length;
                while ((length = is.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }

                // An empty file therefore yields null, not "".
                if (out.size() > 0) {
                    text = out.toString(encode);
                }
            } catch (Exception e) {
                Logger.warn(e);
            }

        } finally {
            // Unlocking in finally keeps an exception from leaving the path locked for every later
            // caller.
            lock.unlock();
            closeQuietly((Closeable)is);
        }

        return text;
    }

    /**
     * Reads with FileReader, so the platform default charset applies, and readLine strips line
     * terminators. It returns null for a null or empty path, a missing path, a directory or a read
     * error. An existing empty file gives an empty list.
     */
    public static List<String> readLines(String filePath) {
        List lines = null;
        if (!TextUtils.isEmpty(filePath)) {
            Lock lock = getFileLock(filePath);
            // The lock covers both the existence check and the read. Each branch below must
            // unlock: the finally on the read path and the else for non-files.
            lock.lock();
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                List<String> fileLines = new ArrayList();
                FileReader readerStream = null;
                BufferedReader reader = null;

                try {
                    readerStream = new FileReader(file);
                    reader = new BufferedReader(readerStream);

                    String line;
                    while ((line = reader.readLine()) != null) {
                        fileLines.add(line);
                    }
                    // lines are only returned when the whole file could be read
                    lines = fileLines;
                } catch (Exception e) {
                    Logger.warn(e);
                } finally {
                    lock.unlock();

                    try {
                        if (reader != null) {
                            reader.close();
                        }

                        if (readerStream != null) {
                            readerStream.close();
                        }
                    } catch (IOException e) {
                        Logger.warn(e);
                    }

                }
            } else {
                // This branch releases the lock because the finally above only covers the read
                // branch.
                lock.unlock();
            }
        }

        return lines;
    }

    /**
     * Writes each element followed by BufferedWriter.newLine, which uses the platform line
     * separator. With append false, an existing file is deleted and recreated so the content
     * replaces it. A null list leaves a new or truncated file empty, or an appended file
     * unchanged. Parent directories are not created, so a missing parent ends in a logged
     * IOException.
     */
    public static void writeLines(String filePath, List<String> content, boolean append) {
        if (!TextUtils.isEmpty(filePath)) {
            Lock lock = getFileLock(filePath);
            lock.lock();
            FileWriter writerStream = null;
            BufferedWriter writer = null;
            File file = null;

            try {
                file = new File(filePath);
                if (!file.exists()) {
                    // A missing file is created up front in either mode.
                    file.createNewFile();
                } else if (!append) {
                    file.delete();
                    file.createNewFile();
                }

                writerStream = new FileWriter(file, append);
                writer = new BufferedWriter(writerStream);
                if (content != null) {
                    Iterator iterator = content.iterator();

                    while (iterator.hasNext()) {
                        String line = (String) iterator.next();
                        // Writer.append writes the text "null" for a null element.
                        writer.append(line);
                        writer.newLine();
                    }
                }

                // Flushing makes sure buffered lines reach the FileWriter before the streams are
                // closed in finally.
                writer.flush();
            } catch (Exception e) {
                Logger.warn(e);
            } finally {
                lock.unlock();

                try {
                    if (writerStream != null) {
                        writerStream.close();
                    }

                    if (writer != null) {
                        writer.close();
                    }
                } catch (IOException e) {
                    Logger.warn(e);
                }

            }

        }
    }

    /**
     * Thresholds are inclusive and divide by the binary unit. 1023 gives "1023B", 1024 gives
     * "1.0K", 1048576 gives "1.0M" and 1073741824 gives "1.0G". Negative sizes fall through to the
     * byte branch, so -1 gives "-1B".
     */
    public static String formatSize(long size) {
        String fileSizeString;
        if (size >= GIGABYTE) {
            fileSizeString = SIZE_FORMAT.format(size / 1.073741824E9D) + "G";
        } else if (size >= MEGABYTE) {
            fileSizeString = SIZE_FORMAT.format(size / 1048576.0D) + "M";
        } else if (size >= KILOBYTE) {
            fileSizeString = SIZE_FORMAT.format(size / 1024.0D) + "K";
        } else {
            fileSizeString = size + "B";
        }

        return fileSizeString;
    }

    /**
     * Sums regular file lengths recursively. Any entry that is not a regular file is recursed
     * into. A null dir gives 0. A regular file passed directly also gives 0, because listFiles
     * returns null for it.
     */
    public static long getFolderSize(File dir) {
        long size = 0L;
        if (dir != null) {
            File[] childs = dir.listFiles();
            if (childs != null) {
                for (int index = 0; index < childs.length; ++index) {
                    File child = childs[index];
                    if (child.isFile()) {
                        size += child.length();
                    } else {
                        size += getFolderSize(child);
                    }
                }
            }
        }

        return size;
    }

    /**
     * The result reflects only the top-level delete. A child that fails to delete leaves the
     * directory non-empty, so that final delete, and the result, is false. A null or missing
     * argument, or an exception, which is printed, also gives false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        boolean deleted = false;
        if (fileOrDirectory != null) {
            try {
                if (fileOrDirectory.exists()) {
                    if (fileOrDirectory.isDirectory()) {
                        File[] children = fileOrDirectory.listFiles();
                        if (children != null) {
                            for (int index = 0; index < children.length; ++index) {
                                File child = children[index];
                                if (child.isDirectory()) {
                                    // The recursive result is ignored; failure shows up only
                                    // through the parent delete.
                                    deleteRecursive(child);
                                } else {
                                    child.delete();
                                }
                            }
                        }
                    }

                    deleted = fileOrDirectory.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return deleted;
    }

    /**
     * Post-order delete: files go first, then each directory once its children have been visited.
     * Both branches of the length check end by deleting the directory itself. A null argument
     * throws, and failures are not reported.
     */
    public static void deleteTree(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] subFiles = file.listFiles();
                if (subFiles != null && subFiles.length != 0) {
                    for (int index = 0; index < subFiles.length; ++index) {
                        File subFile = subFiles[index];
                        deleteTree(subFile);
                    }

                    file.delete();
                } else {
                    file.delete();
                }
            }

        }
    }

    /**
     * Takes no path lock, replaces any existing file, and writes with the default charset. Parent
     * directories are not created. All exceptions, including a null path or text, are printed and
     * swallowed.
     */
    public static void writeStringToFile(String filePath, String text) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            try {
                writer.write(text);
            } finally {
                // Closing in finally releases the file even if write throws, and close also
                // flushes the buffer.
                writer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the file if needed and appends the text as given, adding no line separator. The
     * writer is closed quietly in finally.
     */
    public static void appendToFile(String filePath, String text) {
        BufferedWriter writer = null;

        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            writer = new BufferedWriter(new FileWriter(file, true));
            writer.write(text);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly((Closeable)writer);
        }

    }

    public static boolean isLocalFileUri(Uri uri) {
        boolean exist = false;
        if (uri != null && uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            String filePath = uri.getPath().replace("file://", "");
            exist = (new File(filePath)).exists();
        }

        return exist;
    }

    /**
     * Only builds a URI for tmp_<current millis>.jpg under the tmp/image directory; the file
     * itself is not created here. Two calls in the same millisecond produce the same name.
     */
    public static Uri createTempImageUri(Context context, String authority) {
        String dir = FileUtil.getTempSubDir(context, "image").getAbsolutePath();
        return getUriForFile(context, new File(dir + File.separator + "tmp_" + System.currentTimeMillis() + ".jpg"), authority);
    }

    public static Uri getUriForFile(Context context, File file, String authority) {
        Uri uri;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(context, authority, file);
        } else {
            uri = Uri.fromFile(file);
        }

        Logger.debug("FileUtil, getUriFromFile=" + uri, new Object[0]);
        return uri;
    }

    /**
     * Deletes children first, then the entry itself. For a regular file, the trailing delete is a
     * second attempt after the one in the file branch.
     */
    private static void deleteAllRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                int length = files != null ? files.length : 0;

                for (int i = 0; i < length; ++i) {
                    deleteAllRecursively(files[i]);
                }
            }

            file.delete();
        }
    }

    /**
     * A null path makes the File constructor throw, which is caught and printed here.
     */
    public static void deleteFile(String filePath) {
        try {
            File file = new File(filePath);
            deleteAllRecursively(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing unless the source is a regular file. It overwrites the destination and does not
     * create parent directories. Errors are logged rather than thrown.
     */
    public static void copyFile(String fromFile, String toFile) {
        FileInputStream fosfrom = null;
        File sourceFile = new File(fromFile);
        if (sourceFile.isFile()) {
            File toFileObj = new File(toFile);
            FileOutputStream fosto = null;

            try {
                fosfrom = new FileInputStream(sourceFile);
                fosto = new FileOutputStream(toFileObj);
                byte[] buf = new byte[2048];

                int leng;
                while ((leng = fosfrom.read(buf)) != -1) {
                    fosto.write(buf, 0, leng);
                }
            } catch (Exception e) {
                Logger.warn(e);
                // Removes the destination after a failure so that a truncated copy is not left
                // behind.
                if (toFileObj.exists()) {
                    toFileObj.delete();
                }
            } finally {
                closeQuietly((Closeable)fosfrom);
                closeQuietly((Closeable)fosto);
            }
        }

    }

    /**
     * A missing source is a no-op, and the boolean from renameTo is discarded, so callers cannot
     * tell whether the rename happened.
     */
    public static void renameFile(String fromFile, String toFile) {
        File oldfile = new File(fromFile);
        File newfile = new File(toFile);
        if (oldfile.exists()) {
            oldfile.renameTo(newfile);
        }

    }

    /**
     * With append false, an existing file is deleted first, so the caller gets a new empty file.
     * With append true, existing content is kept. Missing parents are created. The File is
     * returned even if creation threw.
     */
    public static File openOrCreateFile(String filePath, boolean append) {
        File file = new File(filePath);
        if (!append && file.exists()) {
            file.delete();
        }

        if (!file.exists()) {
            try {
                File parentDir = file.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                }

                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    /**
     * Always takes the non-append path, so an existing file is deleted and recreated empty.
     */
    public static File getOrCreateFile(String filePath) {
        return openOrCreateFile(filePath, false);
    }

    /**
     * A null or empty path gives false without touching the file system.
     */
    public static boolean fileExists(String path) {
        boolean exists = false;
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                exists = file.exists();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return exists;
    }

    /**
     * Creates an empty marker file named login.dat in internal storage. It returns true only when
     * the file was newly created, and false if it already existed or on an IOException.
     */
    public static boolean createLoginFile(Context context) {
        boolean result = false;

        try {
            File file = new File(context.getFilesDir(), "login.dat");
            result = file.createNewFile();
        } catch (IOException e) {
            Logger.warn(e);
        }

        return result;
    }

    /**
     * Returns false when the marker file is absent.
     */
    public static boolean deleteLoginFile(Context context) {
        File f = new File(context.getFilesDir(), "login.dat");
        return f.delete();
    }

    public static boolean hasLoginFile(Context context) {
        File f = new File(context.getFilesDir(), "login.dat");
        return f.exists();
    }

    /**
     * Returns true only after a full copy. It returns false for a null path, a missing source, an
     * existing destination when overwrite is false, a failed createNewFile, or any exception,
     * including a directory as the source. Parent directories of the destination are created.
     */
    public static boolean copyFileWithOverwrite(String oldPath, String newPath, boolean overwrite) {
        boolean success = false;
        if (oldPath != null && newPath != null) {
            File oldFile = new File(oldPath);
            if (oldFile.exists()) {
                try {
                    File newFile = new File(newPath);
                    if (overwrite || !newFile.exists()) {
                        if (!newFile.exists()) {
                            newFile.getParentFile().mkdirs();
                            if (!newFile.createNewFile()) {
                                return success;
                            }
                        }

                        FileInputStream fin = new FileInputStream(oldFile);
                        FileOutputStream fout = null;
                        try {
                            fout = new FileOutputStream(newFile);
                            byte[] buf = new byte[BUFFER_SIZE];

                            int len;
                            // read returns -1 at end of stream, and never 0 for this non-empty
                            // buffer, so the > 0 test ends the loop at end of file.
                            while ((len = fin.read(buf)) > 0) {
                                fout.write(buf, 0, len);
                            }

                            // Explicit closes surface close errors to the catch below. Closing
                            // again in finally has no effect on a stream that is already closed.
                            fin.close();
                            fout.close();
                        } finally {
                            closeQuietly((Closeable)fin);
                            closeQuietly((Closeable)fout);
                        }
                        // Set only after the loop and both closes finish without throwing.
                        success = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return success;
    }

    /**
     * Copies the stream to destFilePath and returns that File. It returns null when an argument is
     * null, the file exists and overwrite is false, or createNewFile fails. IOExceptions
     * propagate. The caller's stream is closed here only when the copy completes.
     */
    public static File writeStreamToFile(InputStream in, String destFilePath, boolean overwrite) throws IOException {
        File result = null;
        if (in != null && destFilePath != null) {
            File destFile = new File(destFilePath);
            if (overwrite || !destFile.exists()) {
                if (!destFile.exists()) {
                    destFile.getParentFile().mkdirs();
                    if (!destFile.createNewFile()) {
                        return result;
                    }
                }

                byte[] buffer = new byte[BUFFER_SIZE];
                FileOutputStream fout = new FileOutputStream(destFile);
                try {
                    int num;
                    while ((num = in.read(buffer)) > 0) {
                        fout.write(buffer, 0, num);
                    }

                    in.close();
                    fout.close();
                } finally {
                    closeQuietly((Closeable)fout);
                }
                result = destFile;
            }
        }

        return result;
    }

    /**
     * Writes the whole array in one call; an empty array produces an empty file and true. Parent
     * directories are created when the file is new, and exceptions give false.
     */
    public static boolean writeBytesToFile(byte[] src, String destFilePath, boolean overwrite) {
        boolean result = false;
        if (src != null && destFilePath != null) {
            try {
                File destFile = new File(destFilePath);
                if (overwrite || !destFile.exists()) {
                    if (!destFile.exists()) {
                        destFile.getParentFile().mkdirs();
                        if (!destFile.createNewFile()) {
                            return result;
                        }
                    }

                    FileOutputStream fout = new FileOutputStream(destFile);
                    try {
                        fout.write(src);
                        fout.close();
                    } finally {
                        closeQuietly((Closeable)fout);
                    }
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Compares bytes. Since getAvailableBytes returns -1 on failure, even a threshold of 0 then
     * gives false.
     */
    public static boolean hasEnoughExternalSpace(long minFreeSpace) {
        boolean enough = false;

        try {
            enough = getAvailableBytes(Environment.getExternalStorageDirectory().getAbsolutePath()) >= minFreeSpace;
        } catch (Exception e) {
            Logger.error(e);
        }

        return enough;
    }

    /**
     * Compares bytes at the given path, with the same -1 failure behavior as
     * hasEnoughExternalSpace.
     */
    public static boolean hasEnoughSpace(String path, long minFreeSpace) {
        boolean enough = false;

        try {
            enough = getAvailableBytes(path) >= minFreeSpace;
        } catch (Exception e) {
            Logger.error(e);
        }

        return enough;
    }

    /**
     * API 18 and later use the long getters. Older releases store the int results in long
     * variables, so the product is computed in long. For example, 1,000,000 blocks of 4096 bytes
     * gives 4,096,000,000, which would overflow an int. The result is -1 when StatFs throws for a
     * bad path.
     */
    public static long getAvailableBytes(String path) {
        long availableBytes = -1L;

        try {
            StatFs statFs = new StatFs(path);
            long availableBlocks;
            long blockSize;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                availableBlocks = statFs.getAvailableBlocksLong();
                blockSize = statFs.getBlockSizeLong();
            } else {
                availableBlocks = statFs.getAvailableBlocks();
                blockSize = statFs.getBlockSize();
            }

            availableBytes = availableBlocks * blockSize;
        } catch (Exception e) {
            Logger.error(e);
        }

        return availableBytes;
    }

    /**
     * Computes total capacity the same way as getAvailableBytes, using block count instead of
     * available blocks, and returns -1 on failure.
     */
    public static long getTotalBytes(String path) {
        long total = -1L;

        try {
            StatFs statFs = new StatFs(path);
            long blockCount;
            long blockSize;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockCount = statFs.getBlockCountLong();
                blockSize = statFs.getBlockSizeLong();
            } else {
                blockCount = statFs.getBlockCount();
                blockSize = statFs.getBlockSize();
            }

            total = blockCount * blockSize;
        } catch (Exception e) {
            Logger.error(e);
        }

        return total;
    }

    /**
     * Takes the second whitespace-separated token of the first line. For example, "MemTotal:
     * 3882464 kB" gives 3882464. It returns 0 if the file is unreadable or the token does not
     * parse.
     */
    public static int getTotalMemoryKb() {
        BufferedReader reader = null;
        int memoryKb = 0;

        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/meminfo")));
            // the first line holds the total memory in kB
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                String[] tokens = line.split("\\s+");
                memoryKb = Integer.parseInt(tokens[1]);
            }
        } catch (Exception e) {
            Logger.warn(e);
        } finally {
            closeQuietly((Closeable)reader);
        }

        return memoryKb;
    }

    /**
     * Counts mounted and read-only mounted storage and returns truncated kibibytes. It returns 0
     * when storage is absent, the state query throws, or the size lookup fails.
     */
    public static long getExternalFreeSpaceKb() {
        long freeSpace = 0L;

        String extStorageState;
        try {
            extStorageState = Environment.getExternalStorageState();
        } catch (Exception e) {
            return freeSpace;
        }

        if (extStorageState.equals(Environment.MEDIA_MOUNTED) || extStorageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            try {
                long availableBytes = getAvailableBytes(Environment.getExternalStorageDirectory().getPath());
                // The > 0 test turns the -1 error value from getAvailableBytes into 0.
                if (availableBytes > 0L) {
                    freeSpace = availableBytes / KILOBYTE;
                }
            } catch (Exception e) {
                Logger.warn(e);
            }
        }

        return freeSpace;
    }

    /**
     * Free space on the data partition in truncated kibibytes, or 0 on failure.
     */
    public static long getDataFreeSpaceKb() {
        long freeSpace = 0L;

        try {
            long availableBytes = getAvailableBytes(Environment.getDataDirectory().getPath());
            if (availableBytes > 0L) {
                freeSpace = availableBytes / KILOBYTE;
            }
        } catch (Exception e) {
            Logger.warn(e);
        }

        return freeSpace;
    }

    /**
     * Each part returns 0 on failure, so the sum never includes the -1 error value.
     */
    public static long getTotalFreeSpaceKb() {
        return getDataFreeSpaceKb() + getExternalFreeSpaceKb();
    }

    /**
     * Requires both that the state is MEDIA_MOUNTED and that the root directory is writable. A
     * throwing state query gives false. canWrite is called before the try, so exceptions from that
     * call are not caught here.
     */
    public static boolean isExternalStorageWritable() {
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = Environment.getExternalStorageDirectory().canWrite();

        String state;
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            return mExternalStorageAvailable;
        }

        if (state.equals(Environment.MEDIA_MOUNTED) && mExternalStorageWriteable) {
            mExternalStorageAvailable = true;
        }

        return mExternalStorageAvailable;
    }

    /**
     * Returns null when external storage is not writable, or when the directory still does not
     * exist after the platform call and the fixed /sdcard fallback path have been tried.
     */
    public static File getExternalFilesSubDir(Context context, String subDir) {
        File externalFilesSubDir;
        if (!isExternalStorageWritable()) {
            externalFilesSubDir = null;
        } else {
            externalFilesSubDir = context.getExternalFilesDir(subDir);
            if (externalFilesSubDir == null) {
                externalFilesSubDir = new File("/sdcard/Android/data/" + context.getPackageName() + "/files/" + subDir);
                externalFilesSubDir.mkdirs();
            }

            if (!externalFilesSubDir.exists()) {
                externalFilesSubDir = null;
            }
        }

        return externalFilesSubDir;
    }

    /**
     * Uses the same fallback scheme as getExternalFilesSubDir, applied to the app's external cache
     * directory.
     */
    public static File getExternalCacheDirectory(Context context) {
        File externalCacheDir;
        if (!isExternalStorageWritable()) {
            externalCacheDir = null;
        } else {
            externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir == null) {
                externalCacheDir = new File("/sdcard/Android/data/" + context.getPackageName() + "/cache/");
                externalCacheDir.mkdirs();
            }

            if (!externalCacheDir.exists()) {
                externalCacheDir = null;
            }
        }

        return externalCacheDir;
    }

    /**
     * The path is fixed on the first call: images under the external Download files dir, or under
     * files/cache internally. Later calls reuse it and only repeat mkdirs, which recreates the
     * directory if it was removed.
     */
    public static File getImageDir(Context context) {
        if (imageDir == null) {
            File saveDir = getExternalFilesSubDir(context, Environment.DIRECTORY_DOWNLOADS);
            if (saveDir == null) {
                saveDir = new File(context.getFilesDir(), "cache");
            }

            saveDir.mkdirs();
            imageDir = new File(saveDir, "images");
        }

        imageDir.mkdirs();
        return imageDir;
    }

    /**
     * Follows the same caching and fallback rules as getImageDir, with an apk subdirectory.
     */
    public static File getApkDir(Context context) {
        if (apkDir == null) {
            File saveDir = getExternalFilesSubDir(context, Environment.DIRECTORY_DOWNLOADS);
            if (saveDir == null) {
                saveDir = new File(context.getFilesDir(), "cache");
            }

            saveDir.mkdirs();
            apkDir = new File(saveDir, "apk");
        }

        apkDir.mkdirs();
        return apkDir;
    }

    /**
     * Reads the "_data" column of the first row the content resolver returns. A null cursor, a
     * missing column or an unreadable row throws inside the try, which yields null. The cursor is
     * closed in finally even after the early return.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        Cursor cursor = null;

        try {
            String column = "_data";
            String[] columns = new String[]{column};
            cursor = context.getContentResolver().query(uri, columns, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(column);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            Logger.warn(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return null;
    }
}
