/*
 * Network side of updates: upload module info, then fetch the check result.
 */
package cn.brivovia.genericframework.updatecenter;

import java.util.List;

public interface ModuleUpdateRequest {
    UpdateResponse checkUpdate();
    UpdateResponse uploadModuleInfo(List<ModuleInfo> list);
}
