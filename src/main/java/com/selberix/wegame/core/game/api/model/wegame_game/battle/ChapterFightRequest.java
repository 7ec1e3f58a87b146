/*
 * Request model for a chapter fight identified only by a game id. toString appends the id to the
 * chapterFight path, and the Parcel methods carry it as a single int.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef()
public class ChapterFightRequest extends NGRequest<ChapterFightRequest.Data> {
    public ChapterFightRequest() {
        super();
        // data starts as an empty Data with a null gameId.
        this.data = new ChapterFightRequest.Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-game.battle.chapterFight?ver=1.0.0" + this.data.toString();
    }

    @ModelRef()
    public static class Data implements Parcelable {
        /**
         * 游戏id
         */
        public Integer gameId;

        @Override
        public String toString() {
            // gameId 3 makes the request text "/api/wegame-game.battle.chapterFight?ver=1.0.03". A
            // null id appends "null".
            return "" + this.gameId;
        }

        /**
         * Parcelable requires this static factory; newArray returns an array of the given length
         * filled with nulls.
         */
        public static final Creator<ChapterFightRequest.Data > CREATOR = new Creator<ChapterFightRequest.Data >() {
            public ChapterFightRequest.Data createFromParcel(Parcel parcel) {
                return new ChapterFightRequest.Data(parcel);
            }

            public ChapterFightRequest.Data[] newArray(int size) {
                return new ChapterFightRequest.Data[size];
            }
        };

        public Data() {
        }

        private Data(Parcel parcel) {
            // Matches the single writeInt in writeToParcel.
            this.gameId = parcel.readInt();
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int flags) {
            // gameId is unboxed, so it must be non-null before writing.
            parcel.writeInt(this.gameId);
        }
    }
}
