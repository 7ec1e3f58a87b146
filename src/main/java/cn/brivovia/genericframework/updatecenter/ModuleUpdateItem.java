/*
 * Module name, version and URL for one update. This is the item that UpdateFilter.accept judges.
 */
package cn.brivovia.genericframework.updatecenter;

public class ModuleUpdateItem {
	private String moduleName;
	private String version;
	private String url;
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getModuleName() {
		return moduleName;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The arguments come in the order name, url, version, which differs from the field order, so
	 * swapping url and ver still compiles.
	 */
	public ModuleUpdateItem(String name, String url, String ver) {
		this.moduleName = name;
		this.version = ver;
		this.url = url;
	}
}
