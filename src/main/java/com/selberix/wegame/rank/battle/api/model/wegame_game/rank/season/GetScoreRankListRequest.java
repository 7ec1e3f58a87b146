/*
 * Describes the request for a season's score rank list: a versioned path string plus a Data
 * payload of game id, season type, season time and page. Data passes between Android components
 * through Parcel, written and read in the order gameId, seasonType, time, page; the reading
 * constructor and writeToParcel must keep that order in step.
 */
package com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.selberix.wegame.common.dto.Page;

@ModelRef
public class GetScoreRankListRequest extends NGRequest<GetScoreRankListRequest.Data> {

    /**
     * Fills the inherited data field so callers can set its fields directly.
     */
    public GetScoreRankListRequest(){
        data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-game.rank.season.getScoreRankList"+"?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {

        /**
         * 游戏id
         */
        public Integer gameId;

        /**
         * 赛季类型
         */
        public Integer seasonType;

        /**
         * 赛季时间
         */
        public Long time;

        /**
         * 分页数据
         */
        public Page page;

        @Override
        public String toString() {
            // With no separators, gameId 12, seasonType 3 and time 100 join as "123100" before the
            // page text.
            return gameId+""+seasonType + time +page;
        }

        public Data() {
        }

        private Data(Parcel in) {
            gameId = in.readInt();
            seasonType = in.readInt();
            time = in.readLong();
            page = in.readParcelable(Page.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeInt and writeLong unbox gameId, seasonType and time, so each must be non-null
            // or a NullPointerException is thrown.
            dest.writeInt(gameId);
            dest.writeInt(seasonType);
            dest.writeLong(time);
            dest.writeParcelable(page, flags);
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
