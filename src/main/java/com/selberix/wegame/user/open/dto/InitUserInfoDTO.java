/*
 * Parcelable initial user record made of uid, avatar, birthday, nickname, gender and a completion
 * value. It is serialized field by field through CREATOR and the private Parcel constructor.
 */
package com.selberix.wegame.user.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class InitUserInfoDTO implements Parcelable {

    /**
     * uid
     */
    public long uid;
    /**
     * 头像
     */
    public String avatarUrl;
    /**
     * 生日
     */
    public long birthday;
    /**
     * 昵称
     */
    public String nickName;
    /**
     * 性别
     */
    public int gender;
    /**
     * 资料是否填写完整
     */
    public int completed;

    public static final Creator<InitUserInfoDTO> CREATOR = new Creator<InitUserInfoDTO>() {
        @Override
        public InitUserInfoDTO createFromParcel(Parcel in) {
            return new InitUserInfoDTO(in);
        }

        @Override
        public InitUserInfoDTO[] newArray(int size) {
            return new InitUserInfoDTO[size];
        }
    };

    public InitUserInfoDTO() {
    }

    /**
     * Parcel order is uid, avatarUrl, birthday, gender, nickName, completed, which differs from
     * the order the fields are declared in. What matters is that this constructor and
     * writeToParcel agree, so keep the two in lockstep rather than reordering them to match the
     * declarations.
     */
    private InitUserInfoDTO(Parcel in) {
        this.uid = in.readLong();
        this.avatarUrl = in.readString();
        this.birthday = in.readLong();
        this.gender = in.readInt();
        this.nickName = in.readString();
        this.completed = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.avatarUrl);
        dest.writeLong(this.birthday);
        dest.writeInt(this.gender);
        dest.writeString(this.nickName);
        dest.writeInt(this.completed);
    }
}
