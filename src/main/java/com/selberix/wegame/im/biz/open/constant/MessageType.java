/*
 * Carries a message type's name, value and ordinal as a Parcelable; the private Parcel
 * constructor, reached through CREATOR, reads the fields back in the same order that writeToParcel
 * writes them.
 */
package com.selberix.wegame.im.biz.open.constant;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * 消息类型定义
 * <p/>
 */
@TypeKeepRef
public class MessageType implements Parcelable {

    public String name;
    public int value;
    public int ordinal;


    public MessageType() {
    }

    private MessageType(Parcel in) {
        name = in.readString();
        value = in.readInt();
        ordinal = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: a string, then two ints. Swapping value and
        // ordinal here would silently exchange them on read.
        dest.writeString(name);
        dest.writeInt(value);
        dest.writeInt(ordinal);
    }

    public static final Parcelable.Creator<MessageType> CREATOR = new Parcelable.Creator<MessageType>() {
        @Override
        public MessageType createFromParcel(Parcel in) {
            return new MessageType(in);
        }

        @Override
        public MessageType[] newArray(int size) {
            return new MessageType[size];
        }
    };
}
