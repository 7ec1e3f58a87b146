/*
 * Request body for the wegame-user editDetail call, wrapping one EditDetailDTO. toString appends
 * that object's own toString to the endpoint path, and Data parcels it as a nested Parcelable.
 */
package com.selberix.wegame.user.home.api.model.wegame_user.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.selberix.wegame.user.open.dto.EditDetailDTO;

@ModelRef
public class EditDetailRequest extends NGRequest<EditDetailRequest.Data> {

    public EditDetailRequest(){
        data = new Data();
    }

    @Override
    public String toString() {
        return "/api/wegame-user.user.editDetail?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {

        public EditDetailDTO userEditDTO;//com.selberix.wegame.user.open.dto.EditDetailDTO

        @Override
        public String toString() {
            // A null userEditDTO appends the text null.
            return "" + userEditDTO;
        }

        public Data() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable stores the object's class name ahead of its contents, and a null
            // value is written as a null marker.
            dest.writeParcelable(userEditDTO,flags);
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {

            public Data createData(Parcel in) {
                return new Data(in);
            }

            public Data[] newDataArray(int size) {
                return new Data[size];
            }

            @Override
            public Data createFromParcel(Parcel source) {
                return createData(source);
            }

            @Override
            public Data[] newArray(int size) {
                return newDataArray(size);
            }
        };

        private Data(Parcel in) {
            // The EditDetailDTO class loader lets readParcelable resolve the class name written
            // above, and the read must mirror the order used in writeToParcel.
            userEditDTO = in.readParcelable(EditDetailDTO.class.getClassLoader());
        }
    }
}
