/*
 * Mutable holder for one offline package's description, with a list of the packages it depends on.
 */
package com.selberix.wegame.packageapp;

import java.util.ArrayList;
import java.util.List;

/**
 * An offline package to check or install: a game's own package with the packages it depends on.
 */
public class PackageInfo2 {

    private long packageId;
    private boolean forceOnline;
    /**
     * Key of the package: PackageInstaller files checked packages under it, and PackageAppManager
     * stores the installed version under it.
     */
    private String packageCode;
    /**
     * Compared as text with the stored installed version; any difference counts as not installed.
     */
    private String packageVersion;
    /**
     * Address of the package's zip; startDownload refuses to start when the top-level package has
     * none.
     */
    private String offlineAddress;
    private long packageSize;
    private int packageType;
    private String name;
    /**
     * Live list returned by getDependencies and filled by adding to it. PackageInstaller installs
     * these, in list order, before the package itself, and checks only their own code and version,
     * not their dependencies.
     */
    private final List<PackageInfo2> dependencies = new ArrayList<>();

    public long getPackageId() {
        return packageId;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public boolean isForceOnline() {
        return forceOnline;
    }

    public void setForceOnline(boolean forceOnline) {
        this.forceOnline = forceOnline;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public String getPackageVersion() {
        return packageVersion;
    }

    public void setPackageVersion(String packageVersion) {
        this.packageVersion = packageVersion;
    }

    public String getOfflineAddress() {
        return offlineAddress;
    }

    public void setOfflineAddress(String offlineAddress) {
        this.offlineAddress = offlineAddress;
    }

    public long getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(long packageSize) {
        this.packageSize = packageSize;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PackageInfo2> getDependencies() {
        return dependencies;
    }
}
