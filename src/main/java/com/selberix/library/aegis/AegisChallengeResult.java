/*
 * Holds the outcome of one challenge so it can cross component boundaries as a Parcelable or be
 * turned into a JSONObject. Parceling writes the four fields in a fixed order, and the Parcel
 * constructor reads them back in that same order.
 */
package com.selberix.library.aegis;

import android.os.Parcel;
import android.os.Parcelable;

import com.selberix.library.log.Logger;

import org.json.JSONObject;

public class AegisChallengeResult implements Parcelable {
    public boolean challengeResult;            // 验证码结果
    public String challengeMsg;                // 验证码消息
    public String challengeData;               // 验证码携带的数据（如有）
    public int challengeType;                  // 验证码类型

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor. The boolean travels as a single
        // byte, 1 for true and 0 for false.
        dest.writeByte(this.challengeResult ? (byte) 1 : (byte) 0);
        dest.writeString(this.challengeMsg);
        dest.writeString(this.challengeData);
        dest.writeInt(this.challengeType);
    }

    public AegisChallengeResult() {
    }

    protected AegisChallengeResult(Parcel in) {
        // Any non-zero byte reads back as true.
        this.challengeResult = in.readByte() != 0;
        this.challengeMsg = in.readString();
        this.challengeData = in.readString();
        this.challengeType = in.readInt();
    }

    public static final Creator<AegisChallengeResult> CREATOR = new Creator<AegisChallengeResult>() {
        @Override
        public AegisChallengeResult createFromParcel(Parcel source) {
            return new AegisChallengeResult(source);
        }

        @Override
        public AegisChallengeResult[] newArray(int size) {
            return new AegisChallengeResult[size];
        }
    };

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        // If a put fails, the exception is logged and the object is returned with whatever keys
        // were added before the failure.
        try {
            json.put("challengeResult", challengeResult);
            json.put("challengeMsg", challengeMsg);
            json.put("challengeData", challengeData);
            json.put("challengeType", challengeType);
        } catch (Exception e) {
            Logger.warn(e);
        }
        return json;
    }
}
