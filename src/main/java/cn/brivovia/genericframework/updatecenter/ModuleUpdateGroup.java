/*
 * Bean for a group of update files, with a name, an id and a version string. UpdateEntry carries
 * one of these.
 */
package cn.brivovia.genericframework.updatecenter;

import java.util.List;

/**
 * 模块更新分组信息。
 *
 */
public class ModuleUpdateGroup {
    private String groupName;
    private String groupId;
    private String groupVersion;

    /**
     * Null until setFiles is called. The getter returns this same list object, so changes a caller
     * makes to it show up here.
     */
    private List<ModuleUpdateFile> files;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupVersion() {
        return groupVersion;
    }

    public void setGroupVersion(String groupVersion) {
        this.groupVersion = groupVersion;
    }

    public List<ModuleUpdateFile> getFiles() {
        return files;
    }

    public void setFiles(List<ModuleUpdateFile> files) {
        this.files = files;
    }

}
