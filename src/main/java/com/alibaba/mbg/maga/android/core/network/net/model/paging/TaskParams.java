/*
 * Describes one network request: url, JSON body params, page or cursor settings, response and
 * cache classes, and flags such as timeout, autoload and load-once. Instances come only from
 * TaskParamsBuilder, since the constructor is private, while ParamsBuilder from builder() only
 * assembles the JSON params. The page and cursor helpers change the instance in place and return
 * it, so PagePaging or CursorPaging and the request code share one object. hashCode and toString
 * both use the url plus the params JSON text.
 */
package com.alibaba.mbg.maga.android.core.network.net.model.paging;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mbg.maga.android.core.util.factory.Factory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskParams {
    /**
     * putMaxPageFlag, hashCode and toString synchronize on this object itself, so reading its text
     * does not interleave with the maxPageFlag write.
     */
    private JSONObject params;
    /**
     * Plain page and size, stored apart from pageParams; nothing in this class keeps the two in
     * step.
     */
    private int page;
    private int size;
    private String key;
    private String url;

    private boolean cacheEnabled;
    private boolean autoLoad;
    private int timeout;
    private Class responseClass;
    private PageParams pageParams;
    private CursorParams cursorParams;
    private boolean loadOnce;

    /**
     * Instantiated by newCache, so it must name a PageCache with an accessible no-argument
     * constructor.
     */
    private Class cacheClass;

    private TaskParams() {
    }

    public static ParamsBuilder builder() {
        return new ParamsBuilder();
    }

    public boolean getLoadOnce() {
        return loadOnce;
    }

    public void setLoadOnce(boolean loadOnce) {
        this.loadOnce = loadOnce;
    }

    public boolean getCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public boolean getAutoLoad() {
        return autoLoad;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public Class<?> getResponseClass() {
        return responseClass;
    }

    public void setResponseClass(Class responseClass) {
        this.responseClass = responseClass;
    }

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public PageParams getPageParams() {
        return pageParams;
    }

    public void setPageParams(PageParams pageParams) {
        this.pageParams = pageParams;
    }

    /**
     * Changes this instance and returns it for chaining; PagePaging.applyPage relies on that, so
     * every holder of this object sees the new page.
     */
    public TaskParams withPageParams(PageParams pp) {
        setPageParams(pp);
        return this;
    }
    public CursorParams getCursorParams() {
        return cursorParams;
    }

    public void setCursorParams(CursorParams cursorParams) {
        this.cursorParams = cursorParams;
    }

    /**
     * Like withPageParams, this changes the shared instance; CursorPaging.applyCursor returns the
     * same object it was given.
     */
    public TaskParams withCursorParams(CursorParams cp) {
        setCursorParams(cp);
        return this;
    }

    /**
     * Copies the current cursor into params under maxPageFlag. Nothing happens when params or
     * cursorParams is null, and a null cursor passed to Android's JSONObject.put removes the key
     * instead.
     */
    public TaskParams putMaxPageFlag(){
        try {
            if (null != params) {
                synchronized (params){
                    if (null != params && null != cursorParams){
                        params.put("maxPageFlag",cursorParams.getCursor());
                    }
                }

            }

        } catch (JSONException e) {
            // The JSONException is only printed; the method still returns this.
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Builds a fresh instance on each call through the no-argument constructor. A missing cache
     * class, or a failed instantiation or cast, gives null with only a log warning.
     */
    public PageCache newCache() {
        PageCache cache = null;
        if (getCacheClass() != null) {
            try {
                cache = (PageCache) getCacheClass().newInstance();
            } catch (Exception e) {
                Log.w("TaskParams#getCache", "cache error");
            }
        }
        return cache;
    }

    public Class getCacheClass() {
        return cacheClass;
    }

    public void setCacheClass(Class cacheClass) {
        this.cacheClass = cacheClass;
    }

    public static class PageParams {
        private int page;
        private int size;

        public PageParams() {
        }

        public PageParams(int page, int size) {
            this.page = page;
            this.size = size;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        /**
         * Example: page 2 and size 10 give the text {"page":2,"size":10}; null comes back only if
         * put throws.
         */
        public String toJson() {
            try {
                JSONObject json = new JSONObject();
                json.put("page", page);
                json.put("size", size);
                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Holds a page type and a cursor as plain strings. CursorPaging.applyCursor sets the type to
     * "cursor", while CursorPageImpl.create uses the CursorPage constant.
     */
    public static class CursorParams {
        private String pageType;
        private String cursor;

        public CursorParams() {
        }

        public String getPageType() {
            return pageType;
        }

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }

        public String getCursor() {
            return cursor;
        }

        public void setCursor(String cursor) {
            this.cursor = cursor;
        }

        public CursorParams(String cursor) {
            this.cursor = cursor;
        }

        public CursorParams(String pageType, String cursor) {
            this.pageType = pageType;
            this.cursor = cursor;
        }
    }

    /**
     * Enum singleton behind paramsPageFactory; the Integer arguments are unboxed into PageParams,
     * so a null page or size throws NullPointerException.
     */
    private enum ParamsPageImpl implements Factory<Integer, Integer, PageParams> {
        INSTANCE;

        @Override
        public PageParams newInstance(Integer page, Integer size) {
            return new PageParams(page, size);
        }

        @Override
        public String toString() {
            return "ParamsPage";
        }
    }

    public static Factory<Integer, Integer, PageParams> paramsPageFactory() {
        return ParamsPageImpl.INSTANCE;
    }

    /**
     * Enum singleton behind cursorPageFactory; newInstance takes the page type first and the
     * cursor second.
     */
    private enum CursorPageImpl implements Factory<String, String, CursorParams> {
        INSTANCE;

        @Override
        public CursorParams newInstance(String pageType, String cursor) {
            return new CursorParams(pageType, cursor);
        }

        /**
         * Passes the "CursorPage" constant as the page type.
         */
        public CursorParams create(String cursor) {
            return newInstance(CursorPage, cursor);
        }

        @Override
        public String toString() {
            return CursorPage;
        }
    }

    /**
     * Returns the one enum instance, so every caller shares the same factory object.
     */
    public static Factory<String, String, CursorParams> cursorPageFactory() {
        return CursorPageImpl.INSTANCE;
    }

    /**
     * Collects key-value pairs in a singly linked list behind an empty sentinel head, so each
     * append is constant time and toJson replays the entries in insertion order.
     */
    public final static class ParamsBuilder {
        private Node head;
        private Node tail;

        private ParamsBuilder() {
            head = new Node();
            tail = head;
        }

        /**
         * Each put overload boxes its value into a new node; no checks run until toJson.
         */
        public ParamsBuilder put(String key, Object value) {
            return appendEntry(key, value);
        }

        public ParamsBuilder put(String key, String value) {
            return appendEntry(key, value);
        }

        public ParamsBuilder put(String key, boolean value) {
            return appendEntry(key, value);
        }

        public ParamsBuilder put(String key, int value) {
            return appendEntry(key, value);
        }

        public ParamsBuilder put(String key, long value) {
            return appendEntry(key, value);
        }

        public ParamsBuilder put(String key, JSONObject value) {
            return appendEntry(key, value);
        }

        public ParamsBuilder put(String key, JSONArray value) {
            return appendEntry(key, value);
        }

        /**
         * Appends a node with no key, which toJson skips, so the value never reaches the JSON.
         */
        @Deprecated
        public ParamsBuilder add(Object value) {
            return appendValue(value);
        }

        /**
         * Links a new node after tail and advances tail; head stays the sentinel and never holds a
         * key or value.
         */
        private Node appendNode() {
            Node node = new Node();
            tail.next = node;
            tail = node;
            return node;
        }

        private ParamsBuilder appendValue(Object value) {
            Node node = appendNode();
            node.value = value;
            return this;
        }

        private ParamsBuilder appendEntry(String key, Object value) {
            Node node = appendNode();
            node.value = value;
            node.key = key;
            return this;
        }

        /**
         * Builds a JSONObject from the entries in insertion order. Null values and entries with no
         * key are skipped, and a
         * later entry with the same key replaces an earlier one. On JSONException the error is
         * printed and the entries put so far are returned.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                for (Node node = head.next; node != null; node = node.next) {
                    if (node.value != null && node.key != null) {
                        json.put(node.key, node.value);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        /**
         * One list cell; key is null for values added through add.
         */
        private final static class Node {
            String key;
            Object value;
            Node next;
        }
    }

    /**
     * Fills a single TaskParams created up front; each setter writes straight into it and returns
     * the builder for chaining.
     */
    public static class TaskParamsBuilder {
        private TaskParams params;

        public TaskParamsBuilder() {
            params = new TaskParams();
        }

        public TaskParamsBuilder loadOnce(boolean loadOnce) {
            params.loadOnce = loadOnce;
            return this;
        }

        public TaskParamsBuilder cacheEnabled(boolean cacheEnabled) {
            params.cacheEnabled = cacheEnabled;
            return this;
        }

        public TaskParamsBuilder autoLoad(boolean autoLoad) {
            params.autoLoad = autoLoad;
            return this;
        }

        public TaskParamsBuilder timeout(int timeout) {
            params.timeout = timeout;
            return this;
        }

        /**
         * A null object is replaced with an empty one, so params is non-null once this method has
         * run.
         */
        public TaskParamsBuilder params(JSONObject json) {
            if (json == null) {
                json = new JSONObject();
            }
            params.setParams(json);
            return this;
        }

        /**
         * Null becomes a PageParams with page and size both 0.
         */
        public TaskParamsBuilder pageParams(PageParams pageParams) {
            if (pageParams == null) {
                pageParams = new PageParams();
            }
            params.setPageParams(pageParams);
            return this;
        }

        /**
         * Null becomes a CursorParams whose type and cursor are both null.
         */
        public TaskParamsBuilder cursorParams(CursorParams cp) {
            if (cp == null) {
                cp = new CursorParams();
            }
            params.setCursorParams(cp);
            return this;
        }

        public TaskParamsBuilder page(int page) {
            params.setPage(page);
            return this;
        }

        public TaskParamsBuilder size(int size) {
            params.setSize(size);
            return this;
        }

        public TaskParamsBuilder key(String key) {
            params.setKey(key);
            return this;
        }

        public TaskParamsBuilder url(String url) {
            // A null or empty url is stored as an empty string, so hashCode and toString start
            // with that rather than the text "null".
            if (TextUtils.isEmpty(url)) {
                url = "";
            }
            params.setUrl(url);
            return this;
        }

        public TaskParamsBuilder responseClass(Class cls) {
            params.setResponseClass(cls);
            return this;
        }

        public TaskParamsBuilder cacheClass(Class cls) {
            params.setCacheClass(cls);
            return this;
        }

        /**
         * Returns the same instance on each call, so builder calls made after build still change a
         * TaskParams already handed out.
         */
        public TaskParams build() {
            if (params == null) {
                return new TaskParams();
            }
            return params;
        }
    }

    @Override
    public int hashCode() {

        // A null params leaves p null, and the concatenation below turns it into the text "null";
        // a null url does the same.
        String p = null;
        if (null != params) {
            synchronized (params){
                p = this.params.toString();
            }
        }
        // Example: url "/list" and params {"a":1} hash the string /list{"a":1}.
        String key = this.url + p;
        return key.hashCode();
    }

    @Override
    public String toString() {
        String p = null;
        if (null != params) {
            synchronized (params){
                p = this.params.toString();
            }
        }

        String key = this.url + p;
        return key;
    }

    /**
     * Page type used by CursorPageImpl.create, and the text of its toString.
     */
    private static final String CursorPage = "CursorPage";
}
