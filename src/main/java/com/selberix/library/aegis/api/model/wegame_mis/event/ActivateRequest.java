/*
 * Request model for the event-activation endpoint, wrapping a single ActivateEventDTO in a
 * Parcelable Data payload.
 */
package com.selberix.library.aegis.api.model.wegame_mis.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.selberix.wegame.event.open.dto.ActivateEventDTO;

/**
 * 事件激活接口的参数
 */
@ModelRef
public class ActivateRequest extends NGRequest<ActivateRequest.Data> {
    /**
     * Data is created up front so callers can set data.activateEvent straight after construction.
     */
    public ActivateRequest() {
        data = new Data();
    }

    @Override
    public String toString() {
        // Used for logging: the endpoint path followed by the event's own string form, or null
        // when no event is set.
        return "/api/wegame-mis.event.activate?ver=1.0.0" + data.toString();
    }

    @ModelRef
    public static class Data implements Parcelable {
        public ActivateEventDTO activateEvent; // 需要激活的事件定义

        @Override
        public String toString() {
            return "" + activateEvent;
        }

        public Data() {
        }

        private Data(Parcel in) {
            // Reading with the DTO's class loader lets the nested Parcelable be recreated. This
            // must mirror writeToParcel, which writes only this one field.
            this.activateEvent = in.readParcelable(ActivateEventDTO.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.activateEvent, flags);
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
