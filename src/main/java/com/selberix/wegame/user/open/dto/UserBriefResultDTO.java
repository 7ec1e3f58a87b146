/*
 * Parcelable single-user result that pairs a state object with one user brief, each nested as a
 * Parcelable in the same parcel.
 */
package com.selberix.wegame.user.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;
import com.selberix.wegame.common.dto.State;

@TypeKeepRef
public class UserBriefResultDTO implements Parcelable {

    /**
     * 状态信息
     */
    public State state;
    /**
     * 用户简要信息
     */
    public UserBriefDTO value;

    public static final Creator<UserBriefResultDTO> CREATOR = new Creator<UserBriefResultDTO>() {
        @Override
        public UserBriefResultDTO createFromParcel(Parcel in) {
            return new UserBriefResultDTO(in);
        }

        @Override
        public UserBriefResultDTO[] newArray(int size) {
            return new UserBriefResultDTO[size];
        }
    };

    public UserBriefResultDTO() {
    }

    private UserBriefResultDTO(Parcel in) {
        // The parcel stores value before state, the reverse of the field declarations, and this
        // read order matches writeToParcel. Either field may be null, since readParcelable returns
        // null for a null written by writeParcelable.
        this.value = in.readParcelable(UserBriefDTO.class.getClassLoader());
        this.state = in.readParcelable(State.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.value, flags);
        dest.writeParcelable(this.state, flags);
    }
}
