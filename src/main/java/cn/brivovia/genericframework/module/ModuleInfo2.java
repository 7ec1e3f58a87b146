package cn.brivovia.genericframework.module;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.brivovia.genericframework.path.ModulePaths;

import java.io.File;

/**
 * 应用模块信息
 */
public class ModuleInfo2 {
	/**
	 * Package-private, so loaders in this package read and set these fields directly.
	 */
	String name;
	String version;
	/**
	 * Defaults to an empty string rather than null.
	 */
	String signature 		= "";
	long buildTime;
	/** 是否已经加载 **/
	boolean loaded 			= false;
	/** 是否是内部应用 **/
	boolean internal 		= false;
	
	// Cache
	private File apkFile;
	private PackageInfo packageInfo;
	
	/**
	 * @return the internal
	 */
	public boolean isInternal() {
		return internal;
	}

	/**
	 * @param internal the internal to set
	 */
	public void setInternal(boolean internal) {
		this.internal = internal;
	}
	
	/**
	 * @return the loaded
	 */
	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * @param loaded the loaded to set
	 */
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return the signature
	 */
	public String getSignature() {
		return signature;
	}

	/**
	 * @param signature the signature to set
	 */
	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * @return the buildTime
	 */
	public long getBuildTime() {
		return buildTime;
	}

	/**
	 * @param buildTime the buildTime to set
	 */
	public void setBuildTime(long buildTime) {
		this.buildTime = buildTime;
	}
	

	/**
	 * 获取lib apk文件
	 * @return the file
	 */
	public File getApkFile() {
		File rtnValue = null;
		
		// Cached on the first call from name and version; later calls to setName or setVersion do
		// not change the cached file.
		if( apkFile != null ){
			rtnValue = apkFile;
		}else{
			rtnValue = ModulePaths.getInstance().getLibApkFile(name, version);
			apkFile = rtnValue;
		}
		
		return rtnValue;
	}

	/**
	 * 获取安装包信息
	 */
	public PackageInfo getPackageInfo(Context context){
		PackageInfo rtnValue = null;
		
		// Only a non-null result is cached. A null or failed lookup is tried again on the next
		// call. Activities, meta-data and configurations are requested.
		if( this.packageInfo != null ){
			rtnValue = this.packageInfo;
		}else{
			try{
				this.packageInfo = context.getPackageManager().getPackageArchiveInfo(getApkFile().getAbsolutePath(),PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA | PackageManager.GET_CONFIGURATIONS);
			}catch(Exception e){
				e.printStackTrace();
			}
			rtnValue = this.packageInfo;
		}
		
		return rtnValue;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Multi-line block for logging; the loaded and internal flags are left out.
		sb.append(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>")
		  .append("\n")
		  .append("name:")
		  .append(name)
		  .append("\n")
		  .append("version:")
		  .append(version)
		  .append("\n")
		  .append("signature:")
		  .append(signature)
		  .append("\n")
		  .append("buildTime:")
		  .append(buildTime)
		  .append("\n")
		  .append("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<")
		  .append("\n");
		 
		return sb.toString();
	}

}
