/*
 * Parcelable result carrying six strings: per-carrier SMS codes, a captcha id and image, and an
 * upstream SMS code. Each string is written and read in one fixed sequence through CREATOR.
 */
package com.selberix.wegame.user.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class SendSmsCodeDTO implements Parcelable {

    /**
     * 移动用户的短信码
     */
    public String cmccIsp;
    /**
     * 联通用户的短信码
     */
    public String unicomIsp;
    /**
     * 验证码id
     */
    public String captchaId;
    /**
     * 上行短信码
     */
    public String upSmsCode;
    /**
     * 电信用户的短信码
     */
    public String telecomIsp;
    /**
     * 验证码图片
     */
    public String captchaImage;

    public static final Creator<SendSmsCodeDTO> CREATOR = new Creator<SendSmsCodeDTO>() {
        @Override
        public SendSmsCodeDTO createFromParcel(Parcel in) {
            return new SendSmsCodeDTO(in);
        }

        @Override
        public SendSmsCodeDTO[] newArray(int size) {
            return new SendSmsCodeDTO[size];
        }
    };

    public SendSmsCodeDTO() {
    }

    /**
     * All six fields are strings, so reordering them here would not fail at read time. It would
     * silently swap values, for example cmccIsp landing in unicomIsp. The sequence must match
     * writeToParcel exactly.
     */
    private SendSmsCodeDTO(Parcel in) {
        this.cmccIsp = in.readString();
        this.unicomIsp = in.readString();
        this.captchaId = in.readString();
        this.upSmsCode = in.readString();
        this.telecomIsp = in.readString();
        this.captchaImage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are allowed: writeString records them as null, and the reading constructor
        // gets null back in the same slot.
        dest.writeString(this.cmccIsp);
        dest.writeString(this.unicomIsp);
        dest.writeString(this.captchaId);
        dest.writeString(this.upSmsCode);
        dest.writeString(this.telecomIsp);
        dest.writeString(this.captchaImage);
    }
}
