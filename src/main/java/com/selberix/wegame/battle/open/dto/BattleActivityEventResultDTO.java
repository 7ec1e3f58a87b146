/*
 * Pairs a code with a num so both can travel as a Parcelable. writeToParcel writes num and then
 * code, and the private constructor, reached through CREATOR, reads them in that same order.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class BattleActivityEventResultDTO implements Parcelable {
    public int num;
    public String code;

    public static final Creator<BattleActivityEventResultDTO> CREATOR = new Creator<BattleActivityEventResultDTO>() {
        public BattleActivityEventResultDTO createFromParcel(Parcel source) {
            return new BattleActivityEventResultDTO(source);
        }

        public BattleActivityEventResultDTO[] newArray(int size) {
            return new BattleActivityEventResultDTO[size];
        }
    };

    public BattleActivityEventResultDTO() {
    }

    /**
     * If writeToParcel wrote a null code, it comes back as null here, because writeString and
     * readString carry null through.
     */
    private BattleActivityEventResultDTO(Parcel source) {
        num = source.readInt();
        code = source.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(num);
        dest.writeString(code);
    }
}
