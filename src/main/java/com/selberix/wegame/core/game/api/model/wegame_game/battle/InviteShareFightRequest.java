/*
 * Request model with two user ids, joinUid and shareUid, plus a game id. toString appends them to
 * the endpoint path, and Data parcels two longs then an int.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

/**
 * 分享邀战
 */
@ModelRef
public class InviteShareFightRequest extends NGRequest<InviteShareFightRequest.Data> {
    public InviteShareFightRequest() {
        this.data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-game.battle.inviteShareFight?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {

        public Data() {
        }

        /**
         * 被邀请人
         */
        public Long joinUid;

        /**
         * 发起人
         */
        public Long shareUid;

        /**
         * 游戏id
         */
        public Integer gameId;

        public String toString() {
            // Concatenation runs in field order, so joinUid 10, shareUid 20 and gameId 3 give
            // "10203". The "" stops the two Longs from being added.
            return "" + joinUid + shareUid + gameId;
        }

        /**
         * Reads must stay in the write order joinUid, shareUid, gameId, otherwise values land in
         * the wrong fields.
         */
        private Data(Parcel in) {
            this.joinUid = in.readLong();
            this.shareUid = in.readLong();
            this.gameId = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each field is unboxed here, so all three need values before parcelling.
            dest.writeLong(this.joinUid);
            dest.writeLong(this.shareUid);
            dest.writeInt(this.gameId);
        }

        /**
         * createFromParcel goes through createData to the private Parcel constructor, and newArray
         * goes through createDataArray.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data[] newArray(int size) {
                return createDataArray(size);
            }

            @Override
            public Data createFromParcel(Parcel source) {
                return createData(source);
            }

            public Data createData(Parcel in) {
                return new Data(in);
            }

            public Data[] createDataArray(int size) {
                return new Data[size];
            }
        };
    }
}
