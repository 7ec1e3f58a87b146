/*
 * Request model carrying two user ids, uid and toUid. toString appends them to the endpoint path,
 * and Data parcels them as two longs in field order.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

/**
 * 获取今天对战结果
 */
@ModelRef
public class GetTodayResultRequest extends NGRequest<GetTodayResultRequest.Data> {
    public GetTodayResultRequest() {
        this.data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-game.battle.getTodayResult?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {

        public Data() {
        }

        /**
         * 当前用户id
         */
        public Long uid;

        /**
         * 对手用户id
         */
        public Long toUid;

        public String toString() {
            // The leading "" keeps this from being numeric addition of two Longs, so uid 3 and
            // toUid 5 give "35", not "8".
            return "" + uid + toUid;
        }

        /**
         * Must read uid before toUid, matching writeToParcel.
         */
        private Data(Parcel in) {
            this.uid = in.readLong();
            this.toUid = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.uid);
            // Both ids are unboxed, so neither may be null when parcelled.
            dest.writeLong(this.toUid);
        }

        /**
         * newArray and createFromParcel delegate to the helpers below, which build a Data through
         * the private Parcel constructor.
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
