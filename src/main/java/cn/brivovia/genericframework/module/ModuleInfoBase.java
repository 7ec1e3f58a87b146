package cn.brivovia.genericframework.module;

/**
 * getApplication returns null here, and ModuleManager.loadModules passes that value on to setApplication.
 */
public abstract class ModuleInfoBase implements ModuleInfo {

	ModuleInfo2 module;

	public ModuleInfoBase() {
	}

	@Override
	public ModuleInfo2 getModule() {
		return module;
	}

	public void setModule(ModuleInfo2 module) {
		this.module = module;
	}

	@Override
	public String getApplication() {
		return null;
	}
}
