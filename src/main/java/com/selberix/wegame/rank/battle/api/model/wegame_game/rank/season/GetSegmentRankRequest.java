/*
 * Describes the request for a season's segment rank list: a versioned path string plus a Data
 * payload of game id, page, season type and season time. Data is parceled in the order gameId,
 * page, seasonType, time, unlike the score rank list request, so the reading constructor must
 * mirror writeToParcel field by field.
 */
package com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.selberix.wegame.common.dto.Page;

@ModelRef
public class GetSegmentRankRequest extends NGRequest<GetSegmentRankRequest.Data> {

    /**
     * Fills the inherited data field so its fields can be set straight away.
     */
    public GetSegmentRankRequest(){
        data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-game.rank.season.getSegmentRank"+"?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {

        /**
         * 游戏ID
         */
        public Integer gameId;

        /**
         * 分页数据
         */
        public Page page;

        /**
         * 赛季类型
         */
        public Integer seasonType;

        /**
         * 赛季时间
         */
        public Long time;

        @Override
        public String toString() {
            // Fields join with no separator: gameId 12, page text P, seasonType 3 and time 100
            // give "12P3100".
            return gameId+""+page+""+seasonType+""+time;
        }

        public Data() {
        }

        private Data(Parcel in) {
            gameId = in.readInt();
            page = in.readParcelable(Page.class.getClassLoader());
            seasonType = in.readInt();
            time = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // gameId, seasonType and time are unboxed here, so all three must be set or a
            // NullPointerException is thrown.
            dest.writeInt(gameId);
            dest.writeParcelable(page, flags);
            dest.writeInt(seasonType);
            dest.writeLong(time);
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }

}
