package com.selberix.wegame.core;

import android.util.SparseArray;

import cn.elravo.svg.ElementSource;
import cn.elravo.svg.Element;

import com.selberix.wegame.core.icon.SignalIcon;

/**
 * The core module's icon source: maps core raw resource ids to icon elements, building each one on
 * demand and caching it.
 */
public class IconProvider implements ElementSource {

    private final SparseArray<Element> iconCache = new SparseArray<>();

    @Override
    public Element createElement(int id) {
        if (id == R.raw.toast_icon_nwerror) {
            return new SignalIcon();
        }
        return null;
    }

    @Override
    public Element getElement(int id) {
        Element element = iconCache.get(id);
        if (element == null) {
            element = createElement(id);
            // elements flagged with 8 are not cached
            if (element != null && (element.getFlags() & 8) != 8) {
                iconCache.put(id, element);
            }
        }
        return element;
    }

    @Override
    public String getName(int id) {
        return id == R.raw.toast_icon_nwerror ? "toast_icon_nwerror" : null;
    }
}
