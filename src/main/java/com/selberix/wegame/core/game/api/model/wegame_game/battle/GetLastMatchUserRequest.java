/*
 * Request model carrying a user id and a Page. Data prints both after the endpoint path and
 * parcels the long before the nested Page.
 */
package com.selberix.wegame.core.game.api.model.wegame_game.battle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.selberix.wegame.common.dto.Page;

/**
 * 获取最近对战对手信息
 */
@ModelRef
public class GetLastMatchUserRequest extends NGRequest<GetLastMatchUserRequest.Data> {
    public GetLastMatchUserRequest() {
        this.data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-game.battle.getLastMatchUser?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {

        public Data() {
        }

        /**
         * 用户id
         */
        public Long uid;

        /**
         * 分页信息
         */
        public Page page;

        public String toString() {
            // The "" prefix makes this string concatenation, so uid 7 with no page gives "7null".
            return "" + uid + page;
        }

        private Data(Parcel in) {
            this.uid = in.readLong();
            // Read order mirrors writeToParcel. Page's class loader lets the parcel find its
            // Creator, and a null Page comes back as null.
            this.page = in.readParcelable(Page.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // uid is unboxed, so it must be set before parcelling, but page may be null.
            dest.writeLong(this.uid);
            dest.writeParcelable(this.page, flags);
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
