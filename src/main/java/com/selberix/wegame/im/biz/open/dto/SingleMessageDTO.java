/*
 * Parcelable one-to-one message between uid and targetUid, with an id, content, type and send
 * time. CREATOR rebuilds it through the private constructor, which reads the fields in the same
 * order writeToParcel writes them.
 */
package com.selberix.wegame.im.biz.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class SingleMessageDTO implements Parcelable {

	public int type;
    
    public long targetUid;
    
    public String content;
    
    public String id;
    
    public long sendTime;
    
    public long uid;
    
    public SingleMessageDTO() {
    }

    /**
     * The order is int, long, string, string, long, long. targetUid, sendTime and uid are all
     * longs, so putting them out of order corrupts their values without any read error.
     */
    private SingleMessageDTO(Parcel in) {
    	type = in.readInt();
        targetUid = in.readLong();
        content = in.readString();
        id = in.readString();
        sendTime = in.readLong();
        uid = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeInt(type);
        dest.writeLong(targetUid);
        dest.writeString(content);
        dest.writeString(id);
        dest.writeLong(sendTime);
        dest.writeLong(uid);
    }

    public static final Parcelable.Creator<SingleMessageDTO> CREATOR = new Parcelable.Creator<SingleMessageDTO>() {
        @Override
        public SingleMessageDTO createFromParcel(Parcel in) {
            return new SingleMessageDTO(in);
        }

        @Override
        public SingleMessageDTO[] newArray(int size) {
            return new SingleMessageDTO[size];
        }
    };
}
