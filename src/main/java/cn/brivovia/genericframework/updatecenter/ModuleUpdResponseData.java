/*
 * Serializable result of an update check for one module: its name and id, the offered version, the
 * download URL, the expected MD5, and flags for a forced update and a restart. ModuleUpdateManager
 * passes it to the QueryCallback, or to the BaseModuleUpdater registered under moduleId.
 */
package cn.brivovia.genericframework.updatecenter;

import java.io.Serializable;

public class ModuleUpdResponseData implements Serializable {
	private String moduleName;
	/**
	 * Lookup key for the registered updater. With a null or empty id, no updater receives the
	 * data.
	 */
	private String moduleId;
	private String version;
	private String downloadUrl;
	private String md5;
	private boolean forceUpdate;	
	private boolean needRestart;
	
	public String getModuleName() {
		return moduleName;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	
	public String getModuleId() {
		return moduleId;
	}
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
	public String getMd5() {
		return md5;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}  

	public boolean isForceUpdate() {
		return forceUpdate;
	}
	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
	
	public boolean isNeedRestart() {
		return needRestart;
	}
	public void setNeedRestart(boolean needRestart) {
		this.needRestart = needRestart;
	}

}
