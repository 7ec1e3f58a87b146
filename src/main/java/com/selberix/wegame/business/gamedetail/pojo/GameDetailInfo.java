/*
 * Packs three optional result objects (game detail, single game detail and single fight response)
 * into one Parcelable so they can travel together through a Parcel, for example in an Intent or
 * Bundle. writeToParcel and the Parcel constructor, which CREATOR calls, handle the fields in one
 * fixed order.
 */
package com.selberix.wegame.business.gamedetail.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.selberix.wegame.battle.open.dto.SingleFightRespDTO;
import com.selberix.wegame.game.open.dto.GameDetailResult;
import com.selberix.wegame.game.open.dto.SingleGameDetailResult;
import com.selberix.wegame.game.open.dto.SingleGameDetailV2Result;

public class GameDetailInfo implements Parcelable {

    public GameDetailResult gameDetailResult;
    public SingleGameDetailV2Result singleGameDetailResult;
    public SingleFightRespDTO singleFightRespDTO;

    public GameDetailInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in this same order, so adding or reordering a
        // field means changing both methods together.
        dest.writeParcelable(this.gameDetailResult, flags);
        dest.writeParcelable(this.singleGameDetailResult, flags);
        dest.writeParcelable(this.singleFightRespDTO, flags);
    }

    protected GameDetailInfo(Parcel in) {
        this.gameDetailResult = in.readParcelable(GameDetailResult.class.getClassLoader());
        this.singleGameDetailResult = in.readParcelable(SingleGameDetailResult.class.getClassLoader());
        this.singleFightRespDTO = in.readParcelable(SingleFightRespDTO.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<GameDetailInfo> CREATOR = new Parcelable.Creator<GameDetailInfo>() {
        @Override
        public GameDetailInfo createFromParcel(Parcel source) {
            return new GameDetailInfo(source);
        }

        @Override
        public GameDetailInfo[] newArray(int size) {
            return new GameDetailInfo[size];
        }
    };
}
