/*
 * Wraps a nested UserDTO and a battleId string. writeParcelable records the nested object's class
 * name, so readParcelable can locate UserDTO's CREATOR through the supplied class loader.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class ShareInviteRespDTO implements Parcelable {

    public static final Creator<ShareInviteRespDTO> CREATOR = new Creator<ShareInviteRespDTO>() {
        @Override
        public ShareInviteRespDTO createFromParcel(Parcel source) {
            return new ShareInviteRespDTO(source);
        }

        @Override
        public ShareInviteRespDTO[] newArray(int size) {
            return new ShareInviteRespDTO[size];
        }
    };

    public UserDTO shareUser;
    public String battleId;

    public ShareInviteRespDTO() {

    }

    private ShareInviteRespDTO(Parcel in) {
        // Supplying UserDTO's class loader lets the nested class resolve on the reading side; a
        // null shareUser written below is read back as null.
        shareUser = in.readParcelable(UserDTO.class.getClassLoader());
        battleId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Forwarding flags gives the nested UserDTO the same write context as this object.
        dest.writeParcelable(shareUser, flags);
        dest.writeString(battleId);
    }
}
