/*
 * Keeps a module's signature string as a property keyed by the module ID, in the signature file
 * that ModulePaths gives for that module. getSignature reads it back and returns null when the
 * file does not exist; updateSignature first creates any missing parent directories and the file,
 * then writes the property.
 */
package cn.brivovia.genericframework.module;

import android.util.Log;

import cn.brivovia.genericframework.path.ModulePaths;
import cn.brivovia.genericframework.tools.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 模块签名的管理类
 * 
 */
public class ModuleSignatureStore {

	private static final String TAG = "ModuleSignature";

	private String moduleId;


	public ModuleSignatureStore(String moduleId) {
		this.moduleId = moduleId;
	}

	/**
	 * 获取模块签名Signature
	 * 
	 * @return signature，签名文件不存在时为null
	 */
	public String getSignature() {
		File file = ModulePaths.getInstance().getSignatureFile(moduleId);
		if(file.exists()){
			String content = FileUtils.readProperty(file, moduleId);
			return content;
		}
		return null;
	}

	/**
	 * 更新模块签名Signature
	 * 
	 * @param signature 新的签名
	 */
	public void updateSignature(String signature) {
		Log.d(TAG, String.format("updateSignature, moduleId=%s, signature=%s", moduleId, signature));
		File file = ModulePaths.getInstance().getSignatureFile(moduleId);
		if(!file.exists()){
			File parent = file.getParentFile();
			if(parent != null && !parent.exists()){
				parent.mkdirs();
			}
			
			try {
				// A creation failure is only printed; writeProperty is still called on the file.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileUtils.writeProperty(file, moduleId, signature);
	}

}
