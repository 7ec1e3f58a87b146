/*
 * Describes the request for the score history rank list: a path string tagged with version 1.0.0
 * plus a Data payload holding a game id and a page. Data can pass between Android components
 * through Parcel.
 */
package com.selberix.wegame.rank.battle.api.model.wegame_game.rank;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.selberix.wegame.common.dto.Page;

@ModelRef
public class GetScoreHistoryRankListRequest extends NGRequest<GetScoreHistoryRankListRequest.Data> {

    /**
     * Fills the inherited data field at once, so callers can set gameId and page without a null
     * check.
     */
    public GetScoreHistoryRankListRequest(){
        data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-game.rank.getScoreHistoryRankList"+"?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {
        public Integer gameId;
        public Page page;

        @Override
        public String toString() {
            // Values join with no separator: gameId 7 comes directly before the page text, and an
            // unset gameId prints "null".
            return gameId+""+page;
        }

        public Data() {
        }

        private Data(Parcel in) {
            gameId = in.readInt();
            page = in.readParcelable(Page.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // gameId must be set before writing, because writeInt unboxes it and a null Integer
            // throws NullPointerException; the reading constructor takes fields in this same
            // order.
            dest.writeInt(gameId);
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
