/*
 * Plain holder for one entry of the module manifest, filled by
 * ModuleManifestParser.loadModuleConfig from the JSON keys of the same names and then mapped into
 * an ApkModuleDescriptor and a ModuleInfo2.
 */
package cn.brivovia.genericframework.module;

import cn.brivovia.genericframework.basic.ControllerData;
import cn.brivovia.genericframework.basic.ErrorInfo;
import cn.brivovia.genericframework.basic.NameValuePair;

public class Module {
    /**
     * Read from androidLibrary; it becomes ModuleInfo2.internal, which makes BaseModuleLoader use
     * the host application's data directory.
     */
    private boolean androidLibrary;
    private String application;
    /**
     * Null when the entry has no controllers key; fragments and notifications behave the same way.
     */
    private ControllerData[] controllers;
    /**
     * Each pair holds a fragment's name as key and its className as value.
     */
    private NameValuePair[] fragments;
    private String version;
    private String id;
    /**
     * An empty string rather than null when the manifest omits it, since it is read with
     * optString.
     */
    private String signature;
    private ErrorInfo[] notifications;

    public boolean isAndroidLibrary() {
        return androidLibrary;
    }

    public void setAndroidLibrary(boolean androidLibrary) {
        this.androidLibrary = androidLibrary;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public ControllerData[] getControllers() {
        return controllers;
    }

    public void setControllers(ControllerData[] controllers) {
        this.controllers = controllers;
    }

    public NameValuePair[] getFragments() {
        return fragments;
    }

    public void setFragments(NameValuePair[] fragments) {
        this.fragments = fragments;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public ErrorInfo[] getNotifications() {
        return notifications;
    }

    public void setNotifications(ErrorInfo[] notifications) {
        this.notifications = notifications;
    }
}
