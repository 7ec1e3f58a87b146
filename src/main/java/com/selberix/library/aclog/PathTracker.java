/*
 * Tracks recent navigation as strings of the form page-column in a five-entry queue, reached
 * through one lazily created shared instance. recordPath builds a path and adds it unless it
 * repeats the current one. replaceLastPath and updatePath rewrite the newest entry's column while
 * holding the queue's monitor. The queue's own methods lock that same monitor, so their
 * read-remove-add steps cannot interleave with other queue calls. getPaths, getCurrentPath and
 * getPreviousPath read the newest entries.
 */
package com.selberix.library.aclog;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selberix.library.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class PathTracker {

    private static final String SEPARATOR = "-";

    private static volatile PathTracker sInstance;

    /**
     * Double-checked locking; the volatile field makes the published instance visible to other
     * threads.
     */
    public static PathTracker getInstance(){
        if(sInstance == null){
            synchronized (PathTracker.class){
                if(sInstance == null){
                    sInstance = new PathTracker();
                }
            }
        }
        return sInstance;
    }

    private static ArrayList<String> sCachedPaths;

    private FixedSizeQueue<String> pathQueue = new FixedSizeQueue<>(5);
    private PathTracker(){}

    /**
     * Joins the non-empty parts with the separator: (home, feed) gives home-feed, (home, null)
     * gives home and (null, feed) gives feed, while two empty parts record nothing. A path equal
     * to the current one is not added again.
     */
    public void recordPath(@Nullable String page, @Nullable String column) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(page)) {
            sb.append(page);
        }
        if (!TextUtils.isEmpty(column)) {
            if (sb.length() > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(column);
        }
        if (sb.length() > 0) {
            String path = sb.toString();
            if(! path.equals(getCurrentPath())){
                pushPath(path);
            }
        }
    }

    /**
     * 添加path
     * @param path
     */
    public void pushPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            pathQueue.add(path);
            Logger.debug("AcLogPathQueue: " + pathQueue);
        }
    }

    /**
     * 若page与当前path的page一致,将当前path的column字段替换为新的值
     * @param page
     * @param column
     */
    public void replaceLastPath(@NonNull String page, @NonNull String column) {
        synchronized (pathQueue){
            int index = pathQueue.size() - 1;
            String lastPath = pathQueue.get(index);
            if (lastPath != null) {
                // The page part is everything before the first separator, so home-banner yields
                // home; a page that itself contains the separator never matches.
                String lastPagePrefix = lastPath.contains(SEPARATOR) ? lastPath.substring(0, lastPath.indexOf(SEPARATOR)) : lastPath;
                if (page != null && page.equals(lastPagePrefix)) {
                    pathQueue.removeAt(index);
                    pushPath(lastPagePrefix + SEPARATOR + column);
                }
            }
        }
    }

    /**
     * 更新当前path的column字段,page字段和原有的不一致则新建
     * @param page
     * @param column
     */
    public void updatePath(@NonNull String page, @NonNull String column) {
        synchronized (pathQueue){
            int index = pathQueue.size() - 1;
            String lastPath = pathQueue.get(index);
            if (lastPath != null) {
                String lastPagePrefix = lastPath.contains(SEPARATOR) ? lastPath.substring(0, lastPath.indexOf(SEPARATOR)) : lastPath;
                if (page != null) {
                    if (page.equals(lastPagePrefix)) {
                        pathQueue.removeAt(index);
                        pushPath(lastPagePrefix + SEPARATOR + column);
                    } else {
                        // A different page adds a fresh entry instead of rewriting; a null page
                        // leaves the queue unchanged.
                        recordPath(page, column);
                    }
                }
            }else {
                recordPath(page, column);
            }
        }
    }

    /**
     * 返回当前path和上一个path
     * @return
     */
    public List<String> getPaths(){
        return pathQueue.getRecent();
    }

    /**
     * 返回当前path
     * @return
     */
    public String getCurrentPath(){
        return pathQueue.get(pathQueue.size() - 1);
    }

    public String getPreviousPath(){
        // Null when fewer than two paths are held.
        return pathQueue.get(pathQueue.size() - 2);
    }

    public void clear() {
        pathQueue.clear();
    }


}
