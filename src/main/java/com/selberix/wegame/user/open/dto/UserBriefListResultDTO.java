/*
 * Parcelable page of user briefs bundled with pagination and state objects. It writes page, state
 * and the list in that order and reads them back the same way through CREATOR.
 */
package com.selberix.wegame.user.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;
import com.selberix.wegame.common.dto.Pagination;
import com.selberix.wegame.common.dto.State;

import java.util.ArrayList;
import java.util.List;

@TypeKeepRef
public class UserBriefListResultDTO implements Parcelable {

    /**
     * 分页信息
     */
    public Pagination page;
    /**
     * 状态信息
     */
    public State state;
    /**
     * 用户列表
     */
    public List<UserBriefDTO> list =  new ArrayList<UserBriefDTO>();

    public static final Creator<UserBriefListResultDTO> CREATOR = new Creator<UserBriefListResultDTO>() {
        @Override
        public UserBriefListResultDTO createFromParcel(Parcel in) {
            return new UserBriefListResultDTO(in);
        }

        @Override
        public UserBriefListResultDTO[] newArray(int size) {
            return new UserBriefListResultDTO[size];
        }
    };

    public UserBriefListResultDTO() {
    }

    private UserBriefListResultDTO(Parcel in) {
        // Pagination and State are read with their own class loaders so that readParcelable can
        // resolve the class names stored by writeParcelable. A null written for either comes back
        // as null.
        this.page = in.readParcelable(Pagination.class.getClassLoader());
        this.state = in.readParcelable(State.class.getClassLoader());
        // list is non-null from its field initializer before this constructor runs. readTypedList
        // reads the count written by writeTypedList and builds each element with
        // UserBriefDTO.CREATOR.
        in.readTypedList(this.list, UserBriefDTO.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.page, flags);
        dest.writeParcelable(this.state, flags);
        dest.writeTypedList(this.list);
    }
}
