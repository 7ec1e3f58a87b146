/*
 * Request model for the listBattleShowUsers call, carrying a gender and a size as nullable
 * Integers. Data is parcelled field by field, gender before size, and the Parcel constructor reads
 * them back in that order.
 */
package com.selberix.wegame.core.game.api.model.wegame_user.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

/**
 * @api wegame-user.user.listBattleShowUsers[1.0.0]
 */
@ModelRef
public class ListBattleShowUsersRequest extends NGRequest<ListBattleShowUsersRequest.Data> {

    public ListBattleShowUsersRequest() {
        this.data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-user.user.listBattleShowUsers?ver=1.0.0" + this.data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {
        public Integer gender;
        public Integer size;

        public String toString() {
            // The values are joined with no separator, e.g. gender 1 and size 20 give "120", and
            // an unset gender with size 20 gives "null20".
            return "" + gender + size;
        }

        public Data() {
        }

        private Data(Parcel in) {
            // readValue with Integer's class loader pairs with writeValue, so a null field stays
            // null instead of becoming 0.
            gender = (Integer) in.readValue(Integer.class.getClassLoader());
            size = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(gender);
            dest.writeValue(size);
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
