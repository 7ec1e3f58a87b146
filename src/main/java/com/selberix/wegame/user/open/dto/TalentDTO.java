/*
 * Parcelable ranking entry that combines a talent value, a nested user brief, a liked flag, and
 * win and like totals. The user brief is written as a Parcelable inside the same parcel.
 */
package com.selberix.wegame.user.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class TalentDTO implements Parcelable {

    /**
     * 达人值
     */
    public int talentValue;
    /**
     * 用户简要信息
     */
    public UserBriefDTO userBrief;
    /**
     * 是否已赞
     */
    public boolean liked;
    /**
     * 胜场总数
     */
    public int winTotal;
    /**
     * 赞的总数
     */
    public int likeTotal;

    public static final Creator<TalentDTO> CREATOR = new Creator<TalentDTO>() {
        @Override
        public TalentDTO createFromParcel(Parcel in) {
            return new TalentDTO(in);
        }

        @Override
        public TalentDTO[] newArray(int size) {
            return new TalentDTO[size];
        }
    };

    public TalentDTO() {
    }

    private TalentDTO(Parcel in) {
        this.talentValue = in.readInt();
        // readParcelable needs UserBriefDTO's class loader to resolve the class name that
        // writeParcelable stored. A null userBrief comes back as null.
        this.userBrief = in.readParcelable(UserBriefDTO.class.getClassLoader());
        // The boolean travels as an int: true is written as 1 and read back as 1 != 0, which is
        // true. Any nonzero int would also read as true.
        this.liked = in.readInt() != 0;
        this.winTotal = in.readInt();
        this.likeTotal = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.talentValue);
        dest.writeParcelable(this.userBrief, flags);
        dest.writeInt(this.liked ? 1 : 0);
        dest.writeInt(this.winTotal);
        dest.writeInt(this.likeTotal);
    }
}
