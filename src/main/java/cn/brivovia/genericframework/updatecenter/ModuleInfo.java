/*
 * Holder for one module's name, version code and channel, all strings. Lists of these are what
 * ModuleUpdateManager uploads through ModuleUpdateRequest.
 */
package cn.brivovia.genericframework.updatecenter;

public class ModuleInfo {
	private String moduleName;
	private String versionCode;
	private String channel;
	
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getModuleName() {
		return moduleName;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	public String getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}


	/**
	 * channel stays null with this constructor, and no constructor without arguments exists.
	 */
	public ModuleInfo(String moduleName, String versionCode) {
		this.moduleName = moduleName;
		this.versionCode = versionCode;
	}

	public ModuleInfo(String moduleName, String versionCode, String channel) {
		this.moduleName = moduleName;
		this.versionCode = versionCode;
		this.channel = channel;
	}
}
