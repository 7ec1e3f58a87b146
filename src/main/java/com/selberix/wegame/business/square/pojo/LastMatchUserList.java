/*
 * Parcelable wrapper around a list of LastMatchUserDTO entries. The list is written with
 * writeTypedList and rebuilt with createTypedArrayList using LastMatchUserDTO.CREATOR. CREATOR's
 * helper methods fromParcel and arrayOf back the standard factory methods.
 */
package com.selberix.wegame.business.square.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.selberix.wegame.battle.open.dto.LastMatchUserDTO;

import java.util.ArrayList;
import java.util.List;

public class LastMatchUserList implements Parcelable {

  /**
   * Starts as an empty list, so a new instance never has a null list before it is filled.
   */
  public List<LastMatchUserDTO> matchedUserHistoryEntities = new ArrayList<>();

  public LastMatchUserList() {
  }

  protected LastMatchUserList(Parcel in) {
    // This replaces the initial empty list with the one read back from the parcel.
    matchedUserHistoryEntities = in.createTypedArrayList(LastMatchUserDTO.CREATOR);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<LastMatchUserList> CREATOR = new Creator<LastMatchUserList>() {
    public LastMatchUserList fromParcel(Parcel in) {
      return new LastMatchUserList(in);
    }

    public LastMatchUserList[] arrayOf(int size) {
      return new LastMatchUserList[size];
    }

    @Override
    public LastMatchUserList createFromParcel(Parcel in) {
      return fromParcel(in);
    }

    @Override
    public LastMatchUserList[] newArray(int size) {
      return arrayOf(size);
    }

  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(matchedUserHistoryEntities);
  }
}
