/*
 * Carries one friend application as a Parcelable: apply id, nickname, remark, user id, gender,
 * status and avatar URL. writeToParcel writes the seven fields, and the private Parcel
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package com.selberix.wegame.relation.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class NewFriendDTO implements Parcelable {

    public String applyId;

    public String nickName;

    public String remark;

    public long uid;

    public int gender;

    public int status;

    public String avatarUrl;

    public static final Creator<NewFriendDTO> CREATOR = new Creator<NewFriendDTO>() {
        @Override
        public NewFriendDTO createFromParcel(Parcel in) {
            return new NewFriendDTO(in);
        }

        @Override
        public NewFriendDTO[] newArray(int size) {
            return new NewFriendDTO[size];
        }
    };

    public NewFriendDTO() {
    }

    /**
     * The sequence is string, string, string, long, int, int, string. A field added to one side
     * must go in at the same position on the other, or every later read is shifted.
     */
    private NewFriendDTO(Parcel in) {
        applyId = in.readString();
        nickName = in.readString();
        remark = in.readString();
        uid = in.readLong();
        gender = in.readInt();
        status = in.readInt();
        avatarUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(applyId);
        dest.writeString(nickName);
        dest.writeString(remark);
        dest.writeLong(uid);
        dest.writeInt(gender);
        dest.writeInt(status);
        dest.writeString(avatarUrl);
    }
}
