/*
 * Describes the request for the user's own segment rank history in one game and season type: a
 * versioned path string plus a Data payload. Data goes through Parcel in the order gameId, page,
 * seasonType, which differs from the score history request, so the reading constructor and
 * writeToParcel must be changed together.
 */
package com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.selberix.wegame.common.dto.Page;

@ModelRef
public class GetMySegmentRankHistoryRequest extends NGRequest<GetMySegmentRankHistoryRequest.Data> {

    /**
     * Fills the inherited data field so its fields can be set at once.
     */
    public GetMySegmentRankHistoryRequest(){
        data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-game.rank.season.getMySegmentRankHistory"+"?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {

        /**
         * 游戏id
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

        @Override
        public String toString() {
            // Values run together: gameId 12, page text P and seasonType 3 give "12P3".
            return gameId+""+page+""+seasonType;
        }

        public Data() {
        }

        private Data(Parcel in) {
            gameId = in.readInt();
            page = in.readParcelable(Page.class.getClassLoader());
            seasonType = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // gameId and seasonType are unboxed by writeInt, so both must be set before parceling
            // or a NullPointerException is thrown.
            dest.writeInt(gameId);
            dest.writeParcelable(page, flags);
            dest.writeInt(seasonType);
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
