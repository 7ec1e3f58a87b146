/*
 * Request model keyed by a battle id and a user id. toString appends the Data text to the endpoint
 * path, and Data round-trips both fields through a Parcel in a fixed order.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

/**
 * 获取对局结果
 */
@ModelRef
public class GetBattleResultRequest extends NGRequest<GetBattleResultRequest.Data> {
    public GetBattleResultRequest() {
        this.data = new Data();
    }

    @Override
    public String toString() {
        // The Data text follows the version directly, so battleId "b7" and uid 5 give
        // "...getBattleResult?ver=1.0.0b75".
        return "/api/wegame-game.battle.getBattleResult?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {

        public Data() {
        }

        /**
         * 对战场景id
         */
        public String battleId;

        /**
         * 当前登录用户id
         */
        public Long uid;

        public String toString() {
            // A null battleId or uid is rendered as "null" rather than raising an error.
            return battleId + uid;
        }

        /**
         * Field order here has to match writeToParcel: string, then long.
         */
        private Data(Parcel in) {
            this.battleId = in.readString();
            this.uid = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.battleId);
            // Unboxing uid means it has to be non-null when the Data is parcelled.
            dest.writeLong(this.uid);
        }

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
