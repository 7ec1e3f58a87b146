package com.selberix.wegame.packageapp;

/**
 * The state of one package download as a caller follows it: its progress and whether it ended.
 */
public class DownloadTask {

    private final String code;
    private volatile int progress;
    private volatile boolean started;
    private volatile boolean finished;

    public DownloadTask(String code) {
        this.code = code;
    }

    public void start() {
        started = true;
    }

    public void finish() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
