/*
 * Checked exception that carries a detail message and, only when built with the two-argument
 * constructor, the ModuleInfo2 it concerns; errorInfo stays null otherwise.
 */
package cn.brivovia.genericframework.exception;

import cn.brivovia.genericframework.module.ModuleInfo2;

/**
 * 模块安装时磁盘已满异常；
 */
public class DiskFullException extends Exception {
    public ModuleInfo2 errorInfo;


    public DiskFullException() {
    }

    public DiskFullException(ModuleInfo2 errorInfo, String detailMessage) {
        super(detailMessage);
        this.errorInfo = errorInfo;
    }

    public DiskFullException(String detailMessage) {
        super(detailMessage);
    }
}
