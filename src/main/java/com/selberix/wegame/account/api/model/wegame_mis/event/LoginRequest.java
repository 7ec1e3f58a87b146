/*
 * Request model for the client login event call. Its Data holds one ClientLoginEventDTO, written
 * to and read from a Parcel, and toString joins the API path and version with the event's text.
 */
package com.selberix.wegame.account.api.model.wegame_mis.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.selberix.wegame.event.open.dto.ClientLoginEventDTO;

@ModelRef
public class LoginRequest extends NGRequest<LoginRequest.Data> {

    public LoginRequest() {
        super();
        // Data starts with a null event, so callers fill clientLoginEventDTO before use.
        this.data = new Data();
    }

    @Override
    public String toString() {
        // With no event set, this gives the path followed by "null", since String.valueOf prints a
        // null reference that way.
        return "/api/wegame-mis.event.login?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {
        public ClientLoginEventDTO clientLoginEventDTO;

        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        @Override
        public String toString() {
            return String.valueOf(clientLoginEventDTO);
        }

        public Data() {
        }

        private Data(Parcel parcel) {
            // The class loader of ClientLoginEventDTO is passed so the parcel can recreate that
            // type; this read mirrors writeToParcel.
            this.clientLoginEventDTO = parcel.readParcelable(ClientLoginEventDTO.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.clientLoginEventDTO, flags);
        }
    }
}
