package com.selberix.library.util;

import android.support.annotation.NonNull;

import com.selberix.library.log.Logger;

public class AppVersion implements Comparable {

    private int major;

    private int minor;

    private int patch;

    private int build;

    /**
     * Text after the first hyphen of a parsed name; null when there is none, and never used when
     * ordering.
     */
    private String suffix;

    /**
     * build stays 0 and suffix stays null.
     */
    public AppVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    public AppVersion(int major, int minor, int patch, int build, String suffix) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.build = build;
        this.suffix = suffix;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public int getPatch() {
        return patch;
    }

    public void setPatch(int patch) {
        this.patch = patch;
    }

    public int getBuild() {
        return build;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * 比较大小
     */
    public int compareWith(@NonNull AppVersion other) {
        // The first differing field decides, and only the sign is meaningful: 1.4.0 against 1.2.9
        // returns 2. Equal numbers with different suffixes return 0.
        if (major != other.major) {
            return major - other.major;
        } else if (minor != other.minor) {
            return minor - other.minor;
        } else if (patch != other.patch) {
            return patch - other.patch;
        } else if (build != other.build) {
            return build - other.build;
        }
        return 0;
    }

    /**
     * A null name gives 0.0.0; missing numbers stay 0, so "2.1" becomes 2.1.0.0.
     */
    public static AppVersion parse(String versionName) {
        if (versionName == null) {
            return new AppVersion(0, 0, 0);
        }
        // Limit 2 keeps later hyphens in the suffix: "1.2.3-rc-1" gives version "1.2.3" and suffix
        // "rc-1".
        String[] split = versionName.split("-", 2);
        if (split.length > 0) {
            String version = split[0];
            String suffix = null;
            if (split.length > 1) {
                suffix = split[1];
            }
            int major = 0;
            int minor = 0;
            int patch = 0;
            int build = 0;
            try {
                String[] numbers = version.split("\\.");
                major = numbers.length > 0 ? Integer.parseInt(numbers[0]) : 0;
                minor = numbers.length > 1 ? Integer.parseInt(numbers[1]) : 0;
                patch = numbers.length > 2 ? Integer.parseInt(numbers[2]) : 0;
                build = numbers.length > 3 ? Integer.parseInt(numbers[3]) : 0;
            } catch (Exception e) {
                Logger.warn(e);
            }
            return new AppVersion(major, minor, patch, build, suffix);
        }
        return new AppVersion(0, 0, 0);
    }

    @Override
    public int compareTo(@NonNull Object another) {
        // Passing anything but an AppVersion throws ClassCastException.
        return compareWith((AppVersion) another);
    }
}
