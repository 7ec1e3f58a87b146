/*
 * Abstract holder for a module's description whose getType always reports 1. Fields are filled
 * through setters and read back through the ModuleInfoBase overrides. Each setter stores the given
 * reference and each getter returns it unchanged; unset fields read as null. Any abstract members
 * it inherits but does not implement must come from a subclass.
 */
package cn.brivovia.genericframework.module;

import cn.brivovia.genericframework.basic.ControllerData;
import cn.brivovia.genericframework.basic.ErrorInfo;
import cn.brivovia.genericframework.basic.NameValuePair;

/**
 * Abstract type 1 descriptor. getNotifications
 * returns the dependencies array and getFragments returns the components array.
 */
public abstract class DexModuleDescriptor extends ModuleInfoBase {

	public DexModuleDescriptor() {
	}

	private ControllerData[] controllers = null;

	private NameValuePair[] components = null;

	private String application = null;

	private ErrorInfo[] dependencies = null;

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public void setControllers(ControllerData[] controllers) {
		this.controllers = controllers;
	}

	@Override
	public ControllerData[] getControllers() {
		return controllers;
	}

	public void setComponents(NameValuePair[] components) {
		this.components = components;
	}

	@Override
	public ErrorInfo[] getNotifications() {
		return dependencies;
	}

	public void setDependencies(ErrorInfo[] dependencies) {
		this.dependencies = dependencies;
	}

	@Override
	public NameValuePair[] getFragments() {
		return components;
	}
}
