/*
 * Request model for the talent ranking call, which sends no parameters. Its Data payload has no
 * fields, writes nothing to a Parcel and reads nothing back, so toString yields just the endpoint
 * path.
 */
package com.selberix.wegame.rank.list.api.model.wegame_user.rank.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

@ModelRef
public class TalentRankingRequest extends NGRequest<TalentRankingRequest.Data> {
    public TalentRankingRequest() {
        super();
        this.data = new Data();
    }

    /**
     * Data.toString returns an empty string, so this returns exactly the path that UserService
     * posts to.
     */
    public String toString() {
        return "/api/wegame-user.rank.user.talentRanking?ver=1.0.1" + this.data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {
        /**
         * Creator methods delegate to typed helpers so the raw Creator returns Data objects and
         * Data arrays.
         */
        public static final Creator<Data> CREATOR = new Creator() {
            public Object createFromParcel(final Parcel in) {
                return readData(in);
            }

            public Object[] newArray(final int size) {
                return newDataArray(size);
            }

            public Data readData(final Parcel in) {
                return new Data(in);
            }

            public Data[] newDataArray(final int size) {
                return new Data[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "";
        }

        public Data() {
            super();
        }

        /**
         * Reads nothing, which stays in step with the empty writeToParcel. Adding a field needs
         * matching read and write calls in the same order.
         */
        private Data(final Parcel in) {
            super();
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
        }
    }
}
