/*
 * Bean that pairs an update's name with its ModuleUpdateGroup of files and its UpdateDetail text.
 * Each field is null until its setter is called.
 */
package cn.brivovia.genericframework.updatecenter;

/**
 * 更新信息实体。
 *
 */
public class UpdateEntry {
    private String name;
    private ModuleUpdateGroup group;
    private UpdateDetail detail;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGroup(ModuleUpdateGroup group) {
        this.group = group;
    }

    public ModuleUpdateGroup getGroup() {
        return group;
    }

    public void setDetail(UpdateDetail detail) {
        this.detail = detail;
    }

    public UpdateDetail getDetail() {
        return detail;
    }
}
