/*
 * Carries six String fields for an SMS code step, among them a captcha image and a captcha id,
 * across an Android Parcel. writeToParcel and the private constructor handle the six strings in
 * the same order. Because every field has the same type, a reorder on one side would raise no
 * error but would silently put each value into the wrong field, for example captchaId landing in
 * cmccIsp.
 */
package com.selberix.wegame.account.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class SendSmsCodeDTO implements Parcelable {

    public String captchaImage;
    public String telecomIsp;
    public String unicomIsp;
    public String upSmsCode;
    public String cmccIsp;
    public String captchaId;

    public SendSmsCodeDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(captchaImage);
        parcel.writeString(telecomIsp);
        parcel.writeString(unicomIsp);
        parcel.writeString(upSmsCode);
        parcel.writeString(cmccIsp);
        parcel.writeString(captchaId);
    }

    public static final Creator<SendSmsCodeDTO> CREATOR = new Creator<SendSmsCodeDTO>() {

        @Override
        public SendSmsCodeDTO createFromParcel(Parcel parcel) {
            return new SendSmsCodeDTO(parcel);
        }

        @Override
        public SendSmsCodeDTO[] newArray(int size) {
            return new SendSmsCodeDTO[size];
        }
    };

    /**
     * Reads in write order: captchaImage, telecomIsp, unicomIsp, upSmsCode, cmccIsp, captchaId.
     */
    private SendSmsCodeDTO(Parcel parcel) {
        this.captchaImage = parcel.readString();
        this.telecomIsp = parcel.readString();
        this.unicomIsp = parcel.readString();
        this.upSmsCode = parcel.readString();
        this.cmccIsp = parcel.readString();
        this.captchaId = parcel.readString();
    }
}
