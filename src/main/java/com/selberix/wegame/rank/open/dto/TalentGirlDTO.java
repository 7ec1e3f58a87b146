/*
 * Carries a user profile for a talent ranking: constellation, city, uid, like count, nickname,
 * profile completeness, gender, avatar URL, talent value and birthday. The ten fields cross an
 * Android Parcel in one fixed order shared by writeToParcel and the private constructor, and
 * CREATOR lets Parcel rebuild single instances and arrays.
 */
package com.selberix.wegame.rank.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class TalentGirlDTO implements Parcelable {

    //星座
    public String constel;
    //所在城市
    public String city;
    //用户uid
    public long uid;
    //点赞数
    public int like;
    //用户昵称
    public String nickName;
    //档案完整度
    public int completed;
    //性别
    public int gender;
    //用户头像URL
    public String avatarUrl;
    //人才值
    public int talentValue;
    //生日
    public long birthday;

    public TalentGirlDTO() {
    }

    /**
     * The order here is String, String, long, int, String, int, int, String, int, long; each read
     * must match the type written at that position.
     */
    private TalentGirlDTO(Parcel in) {
        this.constel = in.readString();
        this.city = in.readString();
        this.uid = in.readLong();
        this.like = in.readInt();
        this.nickName = in.readString();
        this.completed = in.readInt();
        this.gender = in.readInt();
        this.avatarUrl = in.readString();
        this.talentValue = in.readInt();
        this.birthday = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.constel);
        dest.writeString(this.city);
        dest.writeLong(this.uid);
        dest.writeInt(this.like);
        dest.writeString(this.nickName);
        dest.writeInt(this.completed);
        dest.writeInt(this.gender);
        dest.writeString(this.avatarUrl);
        dest.writeInt(this.talentValue);
        dest.writeLong(this.birthday);
    }

    /**
     * newArray only allocates an array of nulls of the requested size for callers that fill a
     * typed array; createFromParcel builds each element.
     */
    public static final Creator<TalentGirlDTO> CREATOR = new Creator<TalentGirlDTO>() {
        @Override
        public TalentGirlDTO createFromParcel(Parcel in) {
            return new TalentGirlDTO(in);
        }

        @Override
        public TalentGirlDTO[] newArray(int size) {
            return new TalentGirlDTO[size];
        }
    };
}
