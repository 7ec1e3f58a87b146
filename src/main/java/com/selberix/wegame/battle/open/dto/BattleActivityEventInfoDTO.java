/*
 * Carries an event code with its remainNum count through a Parcel. CREATOR calls the private
 * constructor, which reads the int and then the string, the same order writeToParcel writes them.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class BattleActivityEventInfoDTO implements Parcelable {
    public int remainNum;
    public String code;

    public static final Creator<BattleActivityEventInfoDTO> CREATOR = new Creator<BattleActivityEventInfoDTO>() {
        public BattleActivityEventInfoDTO createFromParcel(Parcel source) {
            return new BattleActivityEventInfoDTO(source);
        }

        public BattleActivityEventInfoDTO[] newArray(int size) {
            return new BattleActivityEventInfoDTO[size];
        }
    };

    public BattleActivityEventInfoDTO() {
    }

    /**
     * Reading the string before the int would misalign the parcel, so this order is tied to
     * writeToParcel.
     */
    private BattleActivityEventInfoDTO(Parcel source) {
        remainNum = source.readInt();
        code = source.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(remainNum);
        dest.writeString(code);
    }
}
