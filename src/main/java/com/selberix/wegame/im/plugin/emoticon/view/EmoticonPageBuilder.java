/*
 * Splits emoticon packages into fixed-size pages for the selector. Each page holds rows*columns
 * cells: the last cell is a delete button, and the rest take the package's items in order. Any
 * cells left over on the final page get placeholders. buildGroups concatenates the pages of all
 * packages, in package order. The marker codes defined here are the ones EmoticonSelector checks
 * when drawing and handling clicks.
 */
package com.selberix.wegame.im.plugin.emoticon.view;

import android.support.annotation.Nullable;

import com.selberix.wegame.im.plugin.emoticon.model.EmoticonItem;
import com.selberix.wegame.im.plugin.emoticon.model.EmoticonPackage;
import com.selberix.wegame.im.plugin.emoticon.model.EmoticonTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 表情页面构建
 */

public class EmoticonPageBuilder {

    /**
     * Marker codes are matched by plain string equality in EmoticonSelector, so a real emoticon
     * whose code equals one of them would be treated as that marker.
     */
    public static final String PLACEHOLDER_CODE = "!###!"; // 占位符
    public static final String DELETE_CODE = "[delete]"; // 删除按钮
    public static final String ADD_CODE = "[add]"; // 添加表情按钮

    /**
     * Defaults of 3 rows and 7 columns apply only to package types not handled in
     * buildPackageGroups, which switches small and large packages to 4x8.
     */
    private int rows = 3;
    private int columns = 7;

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    /**
     * A null or empty input returns an immutable empty list; null packages inside the list are
     * skipped.
     */
    public List<EmoticonGroup> buildGroups(List<EmoticonPackage> packages) {
        // 计算分组大小
        List<EmoticonGroup> results;
        if (packages == null || packages.isEmpty()) {
            results = Collections.emptyList();
        } else {
            results = new ArrayList<EmoticonGroup>();
            for (EmoticonPackage ep : packages) {
                List<EmoticonGroup> groups = buildPackageGroups(ep);
                if (groups != null) {
                    results.addAll(groups);
                }
            }
        }
        return results;
    }

    @Nullable
    private List<EmoticonGroup> buildPackageGroups(EmoticonPackage ep) {
        List<EmoticonGroup> result;
        if (ep == null) {
            result = null;
        } else {
            switch (ep.getType()) {
                case EmoticonTypes.TYPE_SMALL:
                case EmoticonTypes.TYPE_LARGE:
                    // This overwrites the builder's own fields, so 4x8 stays in effect for later
                    // packages and later calls, replacing values set through setRows and
                    // setColumns.
                    rows = 4;
                    columns = 8;
                    break;
            }
            int itemsPerPage = rows * columns;
            int total = ep.getEmoticonCount();
            int pageCount = 1;
            switch (ep.getType()) {
                case EmoticonTypes.TYPE_SMALL:
                case EmoticonTypes.TYPE_LARGE:
                    // itemsPerPage - 1 默认删除按钮
                    int itemsPerPageWithoutDelete = itemsPerPage - 1;
                    // With 4x8 cells, 31 items fit per page. 62 items give exactly 2 pages, and 40
                    // give 40/31+1 = 2. 0 items give 0/31+1 = 1, which is a page with only
                    // placeholders and the delete button.
                    pageCount = total % itemsPerPageWithoutDelete == 0 && total >= itemsPerPageWithoutDelete
                            ? total / itemsPerPageWithoutDelete
                            : total / itemsPerPageWithoutDelete + 1;
                    break;
            }
            result = new ArrayList<EmoticonGroup>();
            int index = 0;
            for (int i = 0; i < pageCount; i++) {
                // rows is passed as the group's gridType, which later divides the pager height.
                EmoticonGroup group = new EmoticonGroup(ep, i, itemsPerPage, pageCount, rows, columns);
                // index carries over between pages, so each page continues where the previous page
                // stopped.
                index = fillGroupItems(ep, index, group);
                result.add(group);
            }
        }
        return result;
    }

    /**
     * Fills one page and returns the item index where the next page should start. Each page
     * consumes itemsPerPage-1 package items. With 32 cells, page 0 takes items 0..30, puts the
     * delete button in cell 31 and returns 31.
     */
    private int fillGroupItems(EmoticonPackage ep, int index, EmoticonGroup group) {
        int total = ep.getEmoticonCount();
        for (int j = 0; j < group.itemsPerPage; j++) {
            EmoticonItem placeholder;
            if (j < group.itemsPerPage - 1) {
                // 使用资源中的表情
                if (index < total) {
                    placeholder = ep.getEmoticonAt(index);
                } else {
                    placeholder = new EmoticonItem();
                    // 占位符, 占满整个page
                    placeholder.setCode(PLACEHOLDER_CODE);
                    placeholder.setIndex(0);
                }
            } else {
                placeholder = new EmoticonItem();
                // 删除按钮
                placeholder.setCode(DELETE_CODE);
                placeholder.setIndex(0);
                // Cancels the increment below, so the delete cell consumes no package item.
                index--;
            }
            group.items.add(placeholder);
            index++;
        }
        return index;
    }

}
