/*
 * Parcelable holder of three strings: title, subTitle and button text. writeToParcel and the
 * parcel constructor must keep the same field order, title, subTitle, btnText, or the values come
 * back shifted. CREATOR's fromParcel and arrayOf only back createFromParcel and newArray.
 */
package com.selberix.wegame.business.square.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class GuideItem implements Parcelable {
  public String title;
  public String subTitle;
  public String btnText;

  public GuideItem() {
  }

  protected GuideItem(Parcel in) {
    title = in.readString();
    subTitle = in.readString();
    btnText = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeString(subTitle);
    dest.writeString(btnText);
  }

  public static final Creator<GuideItem> CREATOR = new Creator<GuideItem>() {
    public GuideItem fromParcel(Parcel in) {
      return new GuideItem(in);
    }

    public GuideItem[] arrayOf(int size) {
      return new GuideItem[size];
    }

    @Override
    public GuideItem createFromParcel(Parcel in) {
      return fromParcel(in);
    }

    @Override
    public GuideItem[] newArray(int size) {
      return arrayOf(size);
    }

  };

}
