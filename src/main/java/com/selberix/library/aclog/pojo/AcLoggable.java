/*
 * Stores and looks up AcLogInfo records by name.
 */
package com.selberix.library.aclog.pojo;

/**
 * 按名称保存和读取AcLogInfo
 */
public interface AcLoggable {
    AcLogInfo getAcLogInfo(String name);

    void addAction(String name, AcLogInfo acLogInfo);
}
