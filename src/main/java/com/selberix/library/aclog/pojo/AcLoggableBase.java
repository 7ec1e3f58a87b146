/*
 * Base for objects that carry named log records together with a default page and column. addAction
 * stamps those defaults into records that lack them and stores the records by name. Subclasses
 * persist all of this through the protected Parcel helpers, while the fastjson annotations keep
 * every field out of JSON.
 */
package com.selberix.library.aclog.pojo;

import android.os.Parcel;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.selberix.library.aclog.AcLogUtils;

import java.util.HashMap;
import java.util.Map;

@Keep
public class AcLoggableBase implements AcLoggable{

    /**
     * 页面标识符
     */
    @JSONField(serialize = false, deserialize = false)
    public String page;
    /**
     * 栏目标识
     */
    @JSONField(serialize = false, deserialize = false)
    public String column;
    /**
     * view是否已经被看见过
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean hasShown;

    @JSONField(serialize = false, deserialize = false)
    private final Map<String, AcLogInfo> mMap = new HashMap<>();

    /**
     * Must read in the order writeToParcel writes: page, column, the shown flag as an int, the
     * entry count, then name and record pairs. Entries are added to the existing map.
     */
    protected void readFromParcel(Parcel in) {
        this.page = in.readString();
        this.column = in.readString();
        this.hasShown = in.readInt() != 0;
        int size = in.readInt();
        if(size > 0){
            for(int i = 0; i < size; ++i){
                String key = in.readString();
                AcLogInfo info = in.readParcelable(AcLogInfo.class.getClassLoader());
                mMap.put(key, info);
            }
        }
    }

    public String getFrom(){
        return AcLogUtils.buildFrom(page, column);
    }

    protected void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.page);
        dest.writeString(this.column);
        dest.writeInt(this.hasShown ? 1 : 0);
        dest.writeInt(mMap.size());
        for(Map.Entry<String, AcLogInfo> entry : mMap.entrySet()){
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    @Override
    public AcLogInfo getAcLogInfo(String name) {
        return name != null ? mMap.get(name) : null;
    }

    @Override
    public void addAction(String type, AcLogInfo acLogInfo) {
        if(type != null){
            if(TextUtils.isEmpty(acLogInfo.page) && !TextUtils.isEmpty(page)){
                acLogInfo.page = page;
            }
            if(TextUtils.isEmpty(acLogInfo.column) && !TextUtils.isEmpty(column)){
                acLogInfo.column = column;
            }
            mMap.put(type, acLogInfo);
        }
    }

    /**
     * Non-null page and column overwrite the ones here. Records are shared by reference, not
     * copied, and entries with the same name are replaced.
     */
    public void copyActionsFrom(AcLoggableBase from){
        if(from != null){
            if(from.page != null){
                page = from.page;
            }
            if(from.column != null){
                column = from.column;
            }
            mMap.putAll(from.mMap);
        }
    }
}
