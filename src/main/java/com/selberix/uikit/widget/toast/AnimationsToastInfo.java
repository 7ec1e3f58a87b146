/*
 * Carries a toast's title, text, duration, icon resource id, position, gravity, a flag and a tag
 * as a Parcelable value so it can be passed through a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and CREATOR rebuilds instances through
 * that constructor. All fields are public and can be changed directly.
 */
package com.selberix.uikit.widget.toast;

import android.os.Parcel;
import android.os.Parcelable;

public class AnimationsToastInfo implements Parcelable {
    public String title;
    public String content;
    public int duration;
    public int iconDrawableId;
    public int position;
    public int gravity;
    public boolean showAfterUserGuide = false;
    public String toastTag;

    public AnimationsToastInfo() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any change to one side must
     * be made to the other at the same position. The flag comes back from a byte: any nonzero
     * value is true.
     */
    protected AnimationsToastInfo(Parcel in) {
        title = in.readString();
        content = in.readString();
        duration = in.readInt();
        iconDrawableId = in.readInt();
        position = in.readInt();
        gravity = in.readInt();
        showAfterUserGuide = in.readByte() != 0;
        toastTag = in.readString();
    }

    /**
     * Leaves position and gravity at 0, the flag false and toastTag null.
     */
    public AnimationsToastInfo(String title, String content, int duration, int iconDrawableId) {
        this.title = title;
        this.content = content;
        this.duration = duration;
        this.iconDrawableId = iconDrawableId;
    }

    public AnimationsToastInfo(String title, String content, int duration, int iconDrawableId, int gravity) {
        this.title = title;
        this.content = content;
        this.duration = duration;
        this.iconDrawableId = iconDrawableId;
        this.gravity = gravity;
    }

    /**
     * Parcelable requires this static CREATOR to unmarshal instances. Both overrides just delegate
     * to the helper methods below.
     */
    public static final Creator<AnimationsToastInfo> CREATOR = new Creator<AnimationsToastInfo>() {
        @Override
        public AnimationsToastInfo createFromParcel(Parcel in) {
            return parseFromParcel(in);
        }

        @Override
        public AnimationsToastInfo[] newArray(int size) {
            return newInfoArray(size);
        }

        public AnimationsToastInfo parseFromParcel(Parcel in) {
            return new AnimationsToastInfo(in);
        }

        public AnimationsToastInfo[] newInfoArray(int size) {
            return new AnimationsToastInfo[size];
        }
    };

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here (three strings around four ints and a byte) is the wire format the Parcel
     * constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(duration);
        dest.writeInt(iconDrawableId);
        dest.writeInt(position);
        dest.writeInt(gravity);
        // A boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (showAfterUserGuide ? 1 : 0));
        dest.writeString(toastTag);
    }
}
