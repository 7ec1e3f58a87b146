/*
 * Collects key-value parameters for one reported event and hands them to a Reporter. A caller
 * opens a ParamScope with beginScope and fills in event, category and params through chained
 * setters. Calling commit goes through endScope, which merges in the globals, calls the reporter
 * and empties the map. Global params live in one concurrent map shared by all threads, while scope
 * params come from a per-thread map held in threadParams.
 */
package com.selberix.wegame.channel.stat;

import com.selberix.wegame.channel.api.Reporter;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ThreadLocal|日志|全局
 */
public class ParamContext {

    private ThreadLocal<HashMap<String, String>> threadParams;

    private ThreadLocal<Boolean> suppressed;

    private Reporter reporter = null;

    private static volatile ParamContext instance;

    private ConcurrentHashMap<String, String> globalParams;

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static ParamContext getInstance() {
        if (instance == null) {
            synchronized (ParamContext.class) {
                if (instance == null) {
                    instance = new ParamContext();
                }
            }
        }
        return instance;
    }

    private ParamContext() {
        threadParams = new ThreadLocal<>();
        suppressed = new ThreadLocal<>();
        globalParams = new ConcurrentHashMap<>(2);
    }

    public void setReporter(Reporter reporter) {
        this.reporter = reporter;
    }

    /**
     * Scopes opened on one thread without the suppressed flag share the same per-thread map. Two
     * open scopes therefore see each other's params, and the first commit empties the map for
     * both.
     */
    public ParamScope beginScope() {
        HashMap<String, String> scopeParams = getScopeParams();
        boolean isSuppressed = scopeParams == threadParams.get();
        return new ParamScope(scopeParams, isSuppressed);
    }

    public void endScope(ParamScope scope) {
        if (scope == null) {
            return;
        }
        // With no reporter set nothing is sent, but the map is still cleared. putAll lets a global
        // value replace a scope param with the same key. The map is cleared right after the call,
        // so a reporter must copy anything it wants to keep.
        if (reporter != null) {
            scope.params.putAll(globalParams);
            reporter.reportEventWithParams(scope.event, scope.category, scope.params);
        }
        clearScope(scope);
    }

    public void putGlobal(String key, String value) {
        if (key == null || key.length() == 0) {
            return;
        }
        // A null or empty value removes the key, so putGlobal(k, "") acts like removeGlobal(k).
        if (value == null || value.length() <= 0) {
            globalParams.remove(key);
        } else {
            globalParams.put(key, value);
        }
    }

    public void removeGlobal(String key) {
        if (key != null) {
            globalParams.remove(key);
        }
    }

    public String getGlobal(String key) {
        if (key == null || key.length() == 0) {
            return null;
        } else {
            return globalParams.get(key);
        }
    }

    private HashMap<String, String> getScopeParams() {
        HashMap<String, String> params;
        if (suppressed.get() == Boolean.TRUE) {
            return new HashMap<>(4);
        } else {
            params = threadParams.get();
            if (params == null) {
                params = new HashMap<>(4);
            }
            threadParams.set(params);
            return params;
        }
    }

    private void clearScope(ParamScope scope) {
        scope.params.clear();
        if (scope.nested) {
            suppressed.set(false);
        }
    }

    public static class ParamScope {

        String event;
        String category;

        HashMap<String, String> params;

        boolean nested;

        ParamScope(HashMap<String, String> mParams, boolean isCallerSuppressed) {
            params = mParams;
            nested = isCallerSuppressed;
        }

        public ParamScope setEvent(String event) {
            this.event = event;
            return this;
        }

        public ParamScope setCategory(String category) {
            this.category = category;
            return this;
        }

        public ParamScope putParam(String key, Object val) {
            if (key == null || key.length() <= 0 || val == null) {
                return this;
            }
            params.put(key, String.valueOf(val));
            return this;
        }

        public void commit() {
            ParamContext.getInstance().endScope(this);
        }
    }

}
