/*
 * Carries a search for an opponent through a Parcel: an age range, a gender, microphone and IM
 * conditions, and the requester's uid. All values are ints except the long uid, and they travel in
 * declaration order. The age bounds are copied as given, with no check of how they relate to each
 * other.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * 匹配请求DTO
 */
@TypeKeepRef
public class MatchRequestDTO implements Parcelable {

    /**
     * 匹配玩家IM聊天状况
     */
    public int hasIM;

    /**
     * 年龄上限
     */
    public int ageTo;

    /**
     * 性别
     */
    public int gender;

    /**
     * 用户UID
     */
    public long uid;

    /**
     * 匹配玩家麦克风状况
     */
    public int hasVoice;

    /**
     * 年龄下限
     */
    public int ageFrom;

    public MatchRequestDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.hasIM);
        parcel.writeInt(this.ageTo);
        parcel.writeInt(this.gender);
        parcel.writeLong(this.uid);
        parcel.writeInt(this.hasVoice);
        parcel.writeInt(this.ageFrom);
    }

    private MatchRequestDTO(Parcel parcel) {
        // The upper bound ageTo is read before ageFrom, as writeToParcel wrote them. Reading them
        // the other way round would turn a range of 18 to 30 into 30 to 18.
        this.hasIM = parcel.readInt();
        this.ageTo = parcel.readInt();
        this.gender = parcel.readInt();
        this.uid = parcel.readLong();
        this.hasVoice = parcel.readInt();
        this.ageFrom = parcel.readInt();
    }

    public static final Creator<MatchRequestDTO> CREATOR = new Creator<MatchRequestDTO>() {
        @Override
        public MatchRequestDTO createFromParcel(Parcel parcel) {
            return new MatchRequestDTO(parcel);
        }

        @Override
        public MatchRequestDTO[] newArray(int size) {
            return new MatchRequestDTO[size];
        }
    };

}
