/*
 * Keeps key/value pairs in memory in a ConcurrentHashMap. The typed getters cast the stored object
 * and return the given default when the key is absent. Values are stored and returned by
 * reference, not copied.
 */
package com.alibaba.mbg.maga.android.core.network.net.dns;

import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class KvCache {

    private ConcurrentHashMap<String,Object> cache = new ConcurrentHashMap<String,Object>();

    public Object get(String key) {
        return this.cache.get(key);
    }

    public void put(String key, Object value) {
        try {
            // ConcurrentHashMap rejects null values, so a null removes the key instead. A null
            // key's NullPointerException is caught and logged here.
            if (value == null) {
                this.cache.remove(key);
            }else{
                this.cache.put(key,value);
            }
        } catch (Exception e) {
            Log.w("KVCache",e);
        }
    }

    public int getInt(String key,int defaultValue) {
        // A stored value of another type makes these casts throw ClassCastException. Only getLong
        // catches it and returns its default.
        Integer i = (Integer) this.get(key);
        return i == null ? defaultValue : i;
    }

    public void putInt(String key,Integer value) {
        this.put(key, value);
    }

    public String getString(String key,String defaultValue) {
        String s = (String) this.get(key);
        return s == null ? defaultValue : s;
    }

    public void putString(String key,String value) {
        this.put(key, value);
    }

    public ArrayList<String> getList(String key,ArrayList<String> defaultValue) {
        // The returned list is the stored instance, so changes the caller makes alter the cached
        // entry.
        ArrayList l = (ArrayList) this.get(key);
        return l == null ? defaultValue : l;
    }

    public void putList(String key,ArrayList<String> value) {
        this.put(key, value);
    }

    public Boolean getBoolean(String key,Boolean defaultValue){
        Boolean value = (Boolean) this.get(key);
        return value == null ? defaultValue : value;
    }

    public void putBoolean(String key,Boolean value){
        this.put(key, value);
    }

    public Long getLong(String key,Long defaultValue){
        Long value = null;
        try {
             value = (Long) this.get(key);
        } catch (ClassCastException e) {
            Log.w("KVCache",e);
            value = defaultValue;
        }
        return value == null ? defaultValue : value;
    }

    public void putLong(String key,Long value){
        this.put(key, value);
    }
}
