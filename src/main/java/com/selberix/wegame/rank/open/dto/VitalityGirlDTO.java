/*
 * Carries a user profile for a vitality ranking: constellation, vitality value, uid, birthday,
 * like count, completeness, nickname, gender, avatar URL and city. Apart from having vitality in
 * place of talent value, it has the same fields as TalentGirlDTO, but it uses its own Parcel
 * order, so data written by one does not match the other's reader.
 */
package com.selberix.wegame.rank.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class VitalityGirlDTO implements Parcelable {

    //星座
    public String constel;
    //活力值
    public int vitalityValue;
    //用户uid
    public long uid;
    //生日
    public long birthday;
    //被点赞数
    public int like;
    //档案完整度
    public int completed;
    //昵称
    public String nickName;
    //性别
    public int gender;
    //用户图像URL
    public String avatarUrl;
    //所在城市
    public String city;

    public VitalityGirlDTO() {
    }

    /**
     * Reads String, int, long, long, int, int, String, int, String, String in writeToParcel's
     * order; here birthday directly follows uid.
     */
    private VitalityGirlDTO(Parcel in) {
        this.constel = in.readString();
        this.vitalityValue = in.readInt();
        this.uid = in.readLong();
        this.birthday = in.readLong();
        this.like = in.readInt();
        this.completed = in.readInt();
        this.nickName = in.readString();
        this.gender = in.readInt();
        this.avatarUrl = in.readString();
        this.city = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.constel);
        dest.writeInt(this.vitalityValue);
        dest.writeLong(this.uid);
        dest.writeLong(this.birthday);
        dest.writeInt(this.like);
        dest.writeInt(this.completed);
        dest.writeString(this.nickName);
        dest.writeInt(this.gender);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.city);
    }

    public static final Creator<VitalityGirlDTO> CREATOR = new Creator<VitalityGirlDTO>() {
        @Override
        public VitalityGirlDTO createFromParcel(Parcel in) {
            return new VitalityGirlDTO(in);
        }

        @Override
        public VitalityGirlDTO[] newArray(int size) {
            return new VitalityGirlDTO[size];
        }
    };
}
