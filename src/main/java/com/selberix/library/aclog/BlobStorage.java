package com.selberix.library.aclog;

import java.util.List;

/**
 * Stores log entries as byte blocks grouped under a long blob id.
 */
public interface BlobStorage {
    /**
     * 读取blobId对应的日志
     *
     * @param blodId
     */
    List<byte[]> readBlocks(long blodId);

    /**
     * 新增日志
     *
     * @param blobId
     * @param block
     */
    void writeBlock(long blobId, byte[] block);

    /**
     * 删除blobId之前的日志，返回删除的数量
     * @param blobId
     */
    int removeBlocks(long blobId);

}
