/*
 * Decides, given a download listener, whether to accept an update item.
 */
package cn.brivovia.genericframework.updatecenter;

/**
 * 模块更新过滤器
 *
 */
public interface UpdateFilter {
    boolean accept(ModuleUpdateItem item, DownloadListener listener);
}
