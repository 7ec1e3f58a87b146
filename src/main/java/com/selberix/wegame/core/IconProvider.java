package com.selberix.wegame.core;

import android.util.SparseArray;

import cn.elravo.svg.c_2;
import cn.elravo.svg.Element;

import com.selberix.wegame.core.icon.SignalIcon;

/**
 * The core module's icon source: maps core raw resource ids to icon elements, building each one on
 * demand and caching it.
 */
public class IconProvider implements c_2 {

    private final SparseArray<Element> iconCache = new SparseArray<>();

    @Override
    public Element a(int id) {
        if (id == R.raw.toast_icon_nwerror) {
            return new SignalIcon();
        }
        return null;
    }

    @Override
    public Element b(int id) {
        Element element = iconCache.get(id);
        if (element == null) {
            element = a(id);
            // elements flagged with 8 are not cached
            if (element != null && (element.getFlags() & 8) != 8) {
                iconCache.put(id, element);
            }
        }
        return element;
    }

    @Override
    public String c(int id) {
        return id == R.raw.toast_icon_nwerror ? "toast_icon_nwerror" : null;
    }
}
