package cn.brivovia.genericframework.tools;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * A lock on a file, shared by all processes of the app.
 */
public class ProcessLock {
    private final File file;
    private RandomAccessFile raf;
    private FileLock fileLock;

    public ProcessLock(String path) {
        file = new File(path);
    }

    /** Takes the lock, waiting for it when wait is true; false when it was not taken. */
    public synchronized boolean lock(boolean wait) {
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            raf = new RandomAccessFile(file, "rw");
            fileLock = wait ? raf.getChannel().lock() : raf.getChannel().tryLock();
            if (fileLock == null) {
                IoUtils.closeQuietly(raf);
                raf = null;
                return false;
            }
            return true;
        } catch (IOException e) {
            IoUtils.closeQuietly(raf);
            raf = null;
            return false;
        }
    }

    public synchronized void unlock() {
        try {
            if (fileLock != null) {
                fileLock.release();
            }
        } catch (IOException e) {
            // the channel is closed below
        }
        fileLock = null;
        IoUtils.closeQuietly(raf);
        raf = null;
    }
}
