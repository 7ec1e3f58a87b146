/*
 * A Parcelable holder for one notification, with a nested Parcelable Action for its buttons. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them, because a
 * parcel carries no field names. That order is two ints, four strings, the PendingIntent, the
 * Action list, then sourceId and pushId. toBuilder copies every field into a new object, so group
 * and sourceId can change without touching the source.
 */
package com.selberix.wegame.core.notification;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A notification to show in the notification bar, parsed from a push message body (JSON) and handed
 * to WegameNotificationService as the "data" extra.
 */
public class PendingNotification implements Parcelable {

    /** A button of the notification that opens a URL. */
    public static class Action implements Parcelable {
        private String url;
        private String buttonText;

        public Action() {
        }

        /**
         * Reads url then buttonText, the order writeToParcel writes them. If one side swaps them,
         * the button text becomes the URL.
         */
        protected Action(Parcel in) {
            url = in.readString();
            buttonText = in.readString();
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(buttonText);
        }

        public static final Creator<Action> CREATOR = new Creator<Action>() {
            @Override
            public Action createFromParcel(Parcel in) {
                return new Action(in);
            }

            @Override
            public Action[] newArray(int size) {
                return new Action[size];
            }
        };
    }

    private int id;
    /**
     * group, intent and sourceId have getters but no setters. Apart from unparceling, group and
     * sourceId change only through Builder, and intent only by copying.
     */
    private int group;
    private String title;
    private String content;
    private String ticker;
    private String url;
    private PendingIntent intent;
    private List<Action> actions;
    private String sourceId;
    private String pushId;

    public PendingNotification() {
    }

    protected PendingNotification(Parcel in) {
        id = in.readInt();
        group = in.readInt();
        title = in.readString();
        content = in.readString();
        ticker = in.readString();
        url = in.readString();
        // Passing PendingIntent's class loader lets the parcel rebuild that class. A null written
        // for an absent intent reads back as null.
        intent = in.readParcelable(PendingIntent.class.getClassLoader());
        // Yields null when writeTypedList wrote a null list, so a null list and an empty list stay
        // distinct across a parcel.
        actions = in.createTypedArrayList(Action.CREATOR);
        sourceId = in.readString();
        pushId = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroup() {
        return group;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public PendingIntent getIntent() {
        return intent;
    }

    public List<Action> getActions() {
        return actions;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    /** Makes a copy with some values changed. */
    public static class Builder {
        private final PendingNotification notification = new PendingNotification();

        /**
         * Package-private, so outside callers get a Builder only through toBuilder and every
         * builder starts as a copy.
         */
        Builder(PendingNotification from) {
            notification.id = from.id;
            notification.group = from.group;
            notification.title = from.title;
            notification.content = from.content;
            notification.ticker = from.ticker;
            notification.url = from.url;
            notification.intent = from.intent;
            // The list is copied, so adding or removing actions on the copy leaves the original
            // list alone. The Action objects and the PendingIntent are shared, so setUrl on an
            // action changes both notifications.
            notification.actions = from.actions != null ? new ArrayList<>(from.actions) : null;
            notification.sourceId = from.sourceId;
            notification.pushId = from.pushId;
        }

        public Builder sourceId(String sourceId) {
            notification.sourceId = sourceId;
            return this;
        }

        public Builder group(int group) {
            notification.group = group;
            return this;
        }

        /**
         * Returns the same instance on every call, so builder calls after build still change it.
         */
        public PendingNotification build() {
            return notification;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(group);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(ticker);
        dest.writeString(url);
        // The flags are passed on so the PendingIntent writes itself under the same conditions as
        // this object.
        dest.writeParcelable(intent, flags);
        dest.writeTypedList(actions);
        dest.writeString(sourceId);
        dest.writeString(pushId);
    }

    /**
     * Android finds this field by its name to rebuild the object from a Parcel. It must stay
     * public, static, final and named CREATOR.
     */
    public static final Creator<PendingNotification> CREATOR = new Creator<PendingNotification>() {
        @Override
        public PendingNotification createFromParcel(Parcel in) {
            return new PendingNotification(in);
        }

        @Override
        public PendingNotification[] newArray(int size) {
            return new PendingNotification[size];
        }
    };
}
