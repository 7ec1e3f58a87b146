/*
 * Holds one page of one emoticon package for the selector's pager: package metadata, its position
 * among the package's pages, and grid layout values. The item list starts empty and is filled by
 * EmoticonPageBuilder. Equality depends only on the package id.
 */
package com.selberix.wegame.im.plugin.emoticon.view;

import android.text.TextUtils;

import com.selberix.wegame.im.plugin.emoticon.model.EmoticonItem;
import com.selberix.wegame.im.plugin.emoticon.model.EmoticonPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情分组
 */

public class EmoticonGroup {

    public final String packageId;
    public final String title;
    public final String iconUrl;

    /**
     * Zero-based position of this page within its package; pageCount is the total pages of that
     * same package.
     */
    public final int pageIndex;
    public final int pageCount;
    public final int itemsPerPage;
    public final int packageType;

    /**
     * Receives the builder's row count; EmoticonSelector divides the pager height by it to get the
     * cell height.
     */
    public final int gridType;
    public final int columns;

    /**
     * The reference is final but the list is mutable; it is created with capacity itemsPerPage and
     * filled after construction.
     */
    public final List<EmoticonItem> items;

    /**
     * pkg must be non-null because its getters are called immediately.
     */
    public EmoticonGroup(EmoticonPackage pkg, int pageIndex, int itemsPerPage, int pageCount, int gridType, int columns) {
        this.packageType = pkg.getType();
        this.title = pkg.getTitle();
        this.packageId = pkg.getPackageId();
        this.iconUrl = pkg.getIconUrl();
        this.pageIndex = pageIndex;
        this.itemsPerPage = itemsPerPage;
        this.pageCount = pageCount;
        this.items = new ArrayList<EmoticonItem>(itemsPerPage);
        this.gridType = gridType;
        this.columns = columns;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        EmoticonGroup group = (EmoticonGroup) object;
        // Groups from different pages of the same package are equal; two groups with empty or null
        // ids are equal only if they are the same object.
        return !(TextUtils.isEmpty(packageId) || TextUtils.isEmpty(group.packageId)) && packageId.equals(group.packageId);
    }

}
