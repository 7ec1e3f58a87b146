/*
 * Bean for one file in a module update: its name, its path and its MD5 string. Instances are
 * listed inside a ModuleUpdateGroup.
 */
package cn.brivovia.genericframework.updatecenter;

/**
 * 模块更新的文件信息。
 *
 */
public class ModuleUpdateFile {
    private String fileName;
    private String filePath;
    private String fileMd5;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }
}
