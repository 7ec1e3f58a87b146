/*
 * Request model carrying two user ids, a game id and an activity id. toString appends all four to
 * the endpoint path, and Data parcels them as two longs then two ints.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

/**
 * 发起邀战请求
 */
@ModelRef
public class InviteFightRequest extends NGRequest<InviteFightRequest.Data> {
    public InviteFightRequest() {
        this.data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-game.battle.inviteFight?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {

        public Data() {
        }

        /**
         * 用户id
         */
        public Long uid;

        /**
         * 目标用户id
         */
        public Long toUid;

        /**
         * 游戏id
         */
        public Integer gameId;

        /**
         * 活动id
         */
        public Integer activityId;

        public String toString() {
            // The "" forces string concatenation, so uid 1, toUid 2, gameId 3 and activityId 4
            // give "1234", while a missing activityId gives "123null".
            return "" + uid + toUid + gameId + activityId;
        }

        /**
         * Reads follow the write order exactly: uid, toUid, gameId, activityId. A mismatch would
         * shift every later field.
         */
        private Data(Parcel in) {
            this.uid = in.readLong();
            this.toUid = in.readLong();
            this.gameId = in.readInt();
            this.activityId = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // All four wrapper fields are unboxed below, so each must be set before the Data is
            // parcelled.
            dest.writeLong(this.uid);
            dest.writeLong(this.toUid);
            dest.writeInt(this.gameId);
            dest.writeInt(this.activityId);
        }

        /**
         * newArray and createFromParcel forward to helpers that allocate arrays or call the
         * private Parcel constructor.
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
