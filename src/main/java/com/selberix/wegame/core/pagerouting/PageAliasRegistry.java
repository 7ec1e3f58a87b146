/*
 * Holds a static two-way lookup between page class names and short aliases, seeded from
 * PageAliasTable and extendable through register; each accessor runs init first if the maps are
 * still null.
 */
package com.selberix.wegame.core.pagerouting;

import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class PageAliasRegistry {

    private static HashMap<String, String> aliasByPage = null;
    private static HashMap<String, String> pageByAlias = null;

    /**
     * Rebuilds both maps from a fresh table, dropping anything added by register; an alias shared
     * by two classes would keep whichever entry the iteration reached last.
     */
    public static void init() {

        HashMap<String, String> alimap = PageAliasTable.buildAliasMap();

        aliasByPage = new HashMap<>(alimap.size());
        aliasByPage.putAll(alimap);

        pageByAlias = new HashMap<>(alimap.size());
        for (Map.Entry<String, String> entry : alimap.entrySet()) {
            String className = entry.getKey();
            String alias = entry.getValue();
            pageByAlias.put(alias, className);
        }
    }

    public static String getAlias(@Nullable String className) {

        if (aliasByPage == null) {
            init();
        }

        if (className == null) {
            return null;
        } else {
            return aliasByPage.get(className);
        }
    }

    public static void register(@Nullable String className, @Nullable String pageAlias) {

        if (aliasByPage == null) {
            init();
        }

        if (className == null || pageAlias == null) {
            return;
        }

        // Giving a class a new alias leaves its old alias still pointing to it in pageByAlias.
        aliasByPage.put(className, pageAlias);
        pageByAlias.put(pageAlias, className);

    }

    public static String getPage(String pageAlias) {

        if (pageByAlias == null) {
            init();
        }

        if (pageAlias == null) {
            return null;
        } else {
            return pageByAlias.get(pageAlias);
        }
    }
}
