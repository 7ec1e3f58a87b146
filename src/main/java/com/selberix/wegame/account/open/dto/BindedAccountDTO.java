/*
 * Holds one bound-account record (type, bind time, source name) as public fields and moves it
 * across an Android Parcel. writeToParcel and the private Parcel constructor must handle the three
 * fields in the same int, long, String order, or every later field is misread.
 */
package com.selberix.wegame.account.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class BindedAccountDTO implements Parcelable {

    public int accountType;
    public long bindedTime;
    public String sourceName;

    /**
     * Leaves accountType and bindedTime at 0 and sourceName null until a caller fills them.
     */
    public BindedAccountDTO() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(accountType);
        parcel.writeLong(bindedTime);
        parcel.writeString(sourceName);
    }

    public static final Creator<BindedAccountDTO> CREATOR = new Creator<BindedAccountDTO>(){

        @Override
        public BindedAccountDTO createFromParcel(Parcel parcel) {
            return new BindedAccountDTO(parcel);
        }

        @Override
        public BindedAccountDTO[] newArray(int size) {
            return new BindedAccountDTO[size];
        }
    };

    private BindedAccountDTO(Parcel parcel) {
        this.accountType = parcel.readInt();
        this.bindedTime = parcel.readLong();
        this.sourceName = parcel.readString();
    }
}
