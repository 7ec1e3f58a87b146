/*
 * Describes the request for the user's own score rank history in one game and season type: a
 * versioned path string plus a Data payload of game id, season type and page. Data passes between
 * Android components through Parcel, written and read in the order gameId, seasonType, page.
 */
package com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.selberix.wegame.common.dto.Page;

@ModelRef
public class GetMyScoreRankHistoryRequest extends NGRequest<GetMyScoreRankHistoryRequest.Data> {

    /**
     * Fills the inherited data field so its fields can be set straight away.
     */
    public GetMyScoreRankHistoryRequest(){
        data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-game.rank.season.getMyScoreRankHistory"+"?ver=1.0.0" + data.toString();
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
         * 分页信息
         */
        public Page page;

        @Override
        public String toString() {
            // Joins values with no separator: gameId 12 and seasonType 3 give "123" before the
            // page text.
            return gameId+""+seasonType+page;
        }

        public Data() {
        }

        private Data(Parcel in) {
            gameId = in.readInt();
            seasonType = in.readInt();
            page = in.readParcelable(Page.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Both Integer fields must be non-null here, since writeInt unboxes them and a null
            // throws NullPointerException.
            dest.writeInt(gameId);
            dest.writeInt(seasonType);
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
