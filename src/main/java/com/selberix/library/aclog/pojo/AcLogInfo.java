/*
 * Holds one action-log record: string fields for action, ct, type, item, page and column, a
 * pathAnalyse flag, and a string-to-string parameter map created on first use. Fluent setters and
 * putParam build a record, and merge fills its gaps from another record. Records cross process
 * boundaries as a Parcel and are stored or sent as JSON. In JSON, page, column and pathAnalyse go
 * under fromAlias, fromColumn and lt, and the parameters nest under param. The Parcel writer and
 * reader must keep the same field order.
 */
package com.selberix.library.aclog.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selberix.library.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Desc: AcLog数据的结构化表示
 *
 */
@Keep
public class AcLogInfo implements Parcelable {

    /* json keys*/
    public static final String KEY_ACTION = "action";
    public static final String KEY_CT = "ct";
    public static final String KEY_TYPE = "type";
    public static final String KEY_ITEM = "item";
    public static final String KEY_FROM_ALIAS = "fromAlias";
    public static final String KEY_FROM_COLUMN = "fromColumn";
    public static final String KEY_LT = "lt";
    public static final String KEY_PARAM = "param";


    /**
     * Null until the first accepted putParam; every reader checks for null before using it.
     */
    public Map<String, String> param;

    public String action;
    public String ct;
    public String type;
    public String item;
    public String page;
    public String column;

    public boolean pathAnalyse;

    public AcLogInfo(){}
    
    /**
     * Ignores empty keys and null values and stores obj.toString(), so putParam("n", 3) stores
     * "3"; an existing key is overwritten.
     */
    public AcLogInfo putParam(String key, Object obj){
        if(! TextUtils.isEmpty(key) && obj != null){
            if(param == null){
                param = new HashMap<>();
            }
            param.put(key, obj.toString());
        }
        return this;
    }

    /**
     * 将json字符串参数追加到param列表中
     * @param params json字符串
     * @return this
     */
    public AcLogInfo putParamAsJsonObject(@Nullable String params){
        // Malformed JSON is logged and leaves the record unchanged, because parsing fails before
        // any entry is copied.
        if(params != null){
            try {
                JSONObject jsonObject = new JSONObject(params);
                putParamAsJsonObject(jsonObject);
            }catch (Exception e){
                Logger.warn("error on putParamAsJsonObject: %s", params);
                Logger.warn(e);
            }
        }
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public AcLogInfo putParamAsJsonObject(JSONObject jsonObject){
        // Copies each top-level entry as text: numbers and booleans become their string form, and
        // nested objects or arrays become their JSON text. Values whose text is empty are skipped.
        if(jsonObject != null){
            try {
                Iterator<String> iterator = jsonObject.keys();
                while(iterator.hasNext()){
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    if(value != null && ! TextUtils.isEmpty(value.toString())){
                        putParam(key, value.toString());
                    }
                }
            }catch (Exception e){
                Logger.warn("error on putParamAsJsonObject: %s", jsonObject);
                Logger.warn(e);
            }
        }
        return this;
    }

    /**
     * Null for an empty key or when no parameters exist; otherwise the stored value, or null if
     * the key is absent.
     */
    public String getStringParam(String key){
        return TextUtils.isEmpty(key) || param == null ? null : param.get(key);
    }

    /**
     * A missing key or non-integer text falls back to defaultValue: "12" gives 12, while "1.5" or
     * an absent key gives the default, since parseInt throws and the exception is swallowed.
     */
    public int getIntParam(String key, int defaultValue){
        int result = defaultValue;
        if(! TextUtils.isEmpty(key) && param != null){
            String value = param.get(key);
            try {
                result = Integer.parseInt(value);
            }catch (Exception ignored){}
        }
        return result;
    }

    public boolean containParam(String key){
        return ! TextUtils.isEmpty(key) && param != null && param.containsKey(key);
    }


    /**
     * Setters return this so calls chain, e.g. new AcLogInfo().setAction(a).setPage(p).
     */
    public AcLogInfo setAction(String action){
        this.action = action;
        return this;
    }

    public AcLogInfo setCt(String ct) {
        this.ct = ct;
        return this;
    }

    public AcLogInfo setType(String type) {
        this.type = type;
        return this;
    }

    public AcLogInfo setItem(String item) {
        this.item = item;
        return this;
    }

    public AcLogInfo setPage(String page) {
        this.page = page;
        return this;
    }

    public AcLogInfo setColumn(String column) {
        this.column = column;
        return this;
    }

    public AcLogInfo setPathAnalyse(boolean pathAnalyse) {
        this.pathAnalyse = pathAnalyse;
        return this;
    }

    public String getAction() {
        return action;
    }

    public String getCt() {
        return ct;
    }

    public String getType() {
        return type;
    }

    public String getItem() {
        return item;
    }

    public String getPage() {
        return page;
    }

    public String getColumn() {
        return column;
    }

    public boolean isPathAnalyse() {
        return pathAnalyse;
    }

    /**
     * 合并一些来自其他info的属性到本对象
     * @param other
     */
    public void merge(AcLogInfo other){
        // Fills only fields that are null here, so an empty string counts as set and is kept. A
        // record built from JSON has empty strings for missing keys, so merge takes nothing from
        // other for those fields. pathAnalyse can only be switched on, and other's params are
        // added only for keys not already present.
        if(other != null){

            if(action == null && other.action != null){
                action = other.action;
            }

            if(column == null && other.column != null){
                column = other.column;
            }

            if(ct == null && other.ct != null){
                ct = other.ct;
            }

            if(page == null && other.page != null){
                page = other.page;
            }

            if(type == null && other.type != null){
                type = other.type;
            }

            if(item == null && other.item != null){
                item = other.item;
            }

            if(other.pathAnalyse){
                pathAnalyse = other.pathAnalyse;
            }

            if(other.param != null && other.param.size() > 0){
                for(Map.Entry<String, String> entry : other.param.entrySet()){
                    if(! containParam(entry.getKey())){
                        putParam(entry.getKey(), entry.getValue());
                    }
                }
            }

        }
    }

    /**
     * No file descriptors are written, so the contents mask is zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.ct);
        dest.writeString(this.type);
        dest.writeString(this.item);
        dest.writeString(this.page);
        dest.writeString(this.column);
        dest.writeByte(this.pathAnalyse ? (byte) 1 : (byte) 0);

        // The entry count precedes the key/value pairs so the reader knows how many to read; a
        // null map is written as zero.
        dest.writeInt(param != null ? param.size() : 0);
        if(param != null){
            for(Map.Entry<String, String> entry : param.entrySet()){
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }

    protected AcLogInfo(Parcel in) {
        this.action = in.readString();
        this.ct = in.readString();
        this.type = in.readString();
        this.item = in.readString();
        this.page = in.readString();
        this.column = in.readString();
        // The read order matches writeToParcel: six strings, the flag byte, then the count and the
        // pairs.
        this.pathAnalyse = in.readByte() != 0;

        int paramSize = in.readInt();
        // A count of zero leaves param null, so an empty map comes back as null.
        if(paramSize > 0){
            param = new HashMap<>(paramSize);
            for(int i = 0; i < paramSize; ++i){
                String key = in.readString();
                String value = in.readString();
                this.param.put(key, value);
            }
        }
    }

    /**
     * Used by Parcel.readParcelable and the framework to rebuild records through the Parcel
     * constructor.
     */
    public static final Creator<AcLogInfo> CREATOR = new Creator<AcLogInfo>() {
        @Override
        public AcLogInfo createFromParcel(Parcel source) {
            return new AcLogInfo(source);
        }

        @Override
        public AcLogInfo[] newArray(int size) {
            return new AcLogInfo[size];
        }
    };

    /**
     * optString turns missing string keys into empty strings, not null; a missing or non-object
     * param adds nothing.
     */
    protected AcLogInfo(JSONObject jsonObject){
        this.action = jsonObject.optString(KEY_ACTION);
        this.ct = jsonObject.optString(KEY_CT);
        this.type = jsonObject.optString(KEY_TYPE);
        this.item = jsonObject.optString(KEY_ITEM);
        this.page = jsonObject.optString(KEY_FROM_ALIAS);
        this.column = jsonObject.optString(KEY_FROM_COLUMN);
        // A missing lt yields false.
        this.pathAnalyse = jsonObject.optBoolean(KEY_LT, false);
        this.putParamAsJsonObject(jsonObject.optJSONObject(KEY_PARAM));
    }

    public JSONObject toJsonObject(){
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(KEY_ACTION, action);
            // Empty optional fields are left out of the output, while lt is always written, even
            // when false.
            if(! TextUtils.isEmpty(ct)){
                jsonObject.put(KEY_CT, ct);
            }
            if(! TextUtils.isEmpty(type)){
                jsonObject.put(KEY_TYPE, type);
            }
            if(! TextUtils.isEmpty(item)){
                jsonObject.put(KEY_ITEM, item);
            }
            if(! TextUtils.isEmpty(page)){
                jsonObject.put(KEY_FROM_ALIAS, page);
            }
            if(! TextUtils.isEmpty(column)){
                jsonObject.put(KEY_FROM_COLUMN, column);
            }
            jsonObject.put(KEY_LT, pathAnalyse);
            if(param != null && param.size() > 0){
                JSONObject paramObject = new JSONObject();
                for(Map.Entry<String, String> entry : param.entrySet()){
                    if(!TextUtils.isEmpty(entry.getKey())){
                        paramObject.put(entry.getKey(), entry.getValue());
                    }
                }
                jsonObject.put(KEY_PARAM, paramObject);
            }
        }catch (Exception e){
            Logger.warn("error on toJsonObject");
            Logger.warn(e);
        }

        return jsonObject;
    }

    /**
     * Returns null for null input or text that does not parse.
     */
    public static AcLogInfo fromJsonObject(@Nullable String jsonString){
        AcLogInfo result = null;
        if(jsonString != null){
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                result = fromJsonObject(jsonObject);
            }catch (Exception e){
                Logger.warn("error on fromJsonObject: %s", jsonString);
                Logger.warn(e);
            }
        }
        return result;
    }

    /**
     * Null in, null out; the JSON constructor is protected, so code outside the package and its
     * subclasses builds records through these factories.
     */
    public static AcLogInfo fromJsonObject(@Nullable JSONObject jsonObject){
        return jsonObject == null ? null : new AcLogInfo(jsonObject);
    }

    public static List<AcLogInfo> fromJsonArray(@Nullable String jsonArrayString){
        List<AcLogInfo> jsonList;
        // Null, empty or unparseable input yields Collections.emptyList(), which is immutable, so
        // callers must copy the list before adding to it.
        if(jsonArrayString == null || jsonArrayString.length() == 0){
            jsonList = Collections.emptyList();
        }else {
            try {
                JSONArray jsonArray = new JSONArray(jsonArrayString);
                jsonList = fromJsonArray(jsonArray);
            }catch (Exception e){
                Logger.warn("error on fromJsonArray: %s", jsonArrayString);
                Logger.warn(e);
                jsonList = Collections.emptyList();
            }
        }
        return jsonList;
    }

    public static List<AcLogInfo> fromJsonArray(@Nullable JSONArray jsonArray){
        List<AcLogInfo> jsonList;
        if (jsonArray == null || jsonArray.length() == 0){
            jsonList = Collections.emptyList();
        }else {
            jsonList = new ArrayList<>(jsonArray.length());
            for(int i = 0; i < jsonArray.length(); ++i){
                // Elements that are not JSON objects give null from optJSONObject and are skipped,
                // so the list may be shorter than the array.
                AcLogInfo acLogInfo = fromJsonObject(jsonArray.optJSONObject(i));
                if(acLogInfo != null) {
                    jsonList.add(acLogInfo);
                }
            }
        }
        return jsonList;
    }
}
