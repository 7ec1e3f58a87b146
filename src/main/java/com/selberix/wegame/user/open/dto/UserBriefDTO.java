/*
 * Parcelable summary of a user whose twelve fields are flattened in one fixed order by
 * writeToParcel and rebuilt by the private constructor through CREATOR. TalentDTO,
 * UserBriefResultDTO and UserBriefListResultDTO embed this class in their own parcels. Any change
 * to its layout therefore reaches every parcel that contains it.
 */
package com.selberix.wegame.user.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class UserBriefDTO implements Parcelable {

    /**
     * uid
     */
    public long uid;
    /**
     * 地点
     */
    public String city;
    /**
     * 昵称
     */
    public String nickName;
    /**
     * 头像
     */
    public String avatarUrl;
    /**
     * 性别
     */
    public int gender;
    /**
     * 用户身份
     */
    public int userType;
    /**
     * 星座
     */
    public String constel;
    /**
     * 省份
     */
    public String province;
    /**
     * 年龄
     */
    public int age;
    /**
     * 用户资料填写情况
     */
    public int completed;
    /**
     * 加入时间
     */
    public long registerTime;
    /**
     * 生日
     */
    public long birthday;

    public static final Creator<UserBriefDTO> CREATOR = new Creator<UserBriefDTO>() {
        @Override
        public UserBriefDTO createFromParcel(Parcel in) {
            return new UserBriefDTO(in);
        }

        @Override
        public UserBriefDTO[] newArray(int size) {
            return new UserBriefDTO[size];
        }
    };

    public UserBriefDTO() {
    }

    /**
     * Reads three longs, five strings and four ints in the order uid, city, nickName, avatarUrl,
     * gender, userType, constel, province, age, completed, registerTime, birthday. A mismatch with
     * writeToParcel would shift every later field; for example, a long read where an int was
     * written also consumes the next field's bytes.
     */
    private UserBriefDTO(Parcel in) {
        this.uid = in.readLong();
        this.city = in.readString();
        this.nickName = in.readString();
        this.avatarUrl = in.readString();
        this.gender = in.readInt();
        this.userType = in.readInt();
        this.constel = in.readString();
        this.province = in.readString();
        this.age = in.readInt();
        this.completed = in.readInt();
        this.registerTime = in.readLong();
        this.birthday = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.city);
        dest.writeString(this.nickName);
        dest.writeString(this.avatarUrl);
        dest.writeInt(this.gender);
        dest.writeInt(this.userType);
        dest.writeString(this.constel);
        dest.writeString(this.province);
        dest.writeInt(this.age);
        dest.writeInt(this.completed);
        dest.writeLong(this.registerTime);
        dest.writeLong(this.birthday);
    }
}
