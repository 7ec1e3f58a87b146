/*
 * Holds the content of one share: title, summary, link, a thumbnail as a bitmap or Uri, an
 * optional media Uri with its MIME type, and an only-media flag, all tagged with a seq. The public
 * constructors take each seq from a static counter, and ShareManager uses the seq to match replies
 * to requests. The object travels in two forms. As a Parcelable it keeps the bitmap. As a plain
 * Bundle it drops the bitmap and turns Uris into strings; fromPlainBundle reverses that form and
 * also accepts a seq given as text.
 */
package com.selberix.wegame.core.platformadapter.gundam.share.pojo;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.selberix.wegame.core.platformadapter.gundam.share.ShareConstants;

public class ShareInfo implements Parcelable {

    /**
     * Shared by all instances and starting at 0, so the first ShareInfo created gets seq 0.
     */
    private static volatile int seqCounter = 0;

    private int seq;
    private String title;
    private String summary;
    private String url;
    private Bitmap thumbnailBitmap;
    private Uri thumbnailUri;
    private String mediaMime;
    private Uri mediaUri;
    private boolean onlyMedia;

    public ShareInfo() {
        // Post-increment: a counter at 3 gives this object seq 3 and leaves the counter at 4.
        seq = seqCounter++;
    }

    /**
     * Copies every field except seq, so the copy gets a new seq and is not equal to its source.
     * The bitmap and Uri references are shared, not duplicated, and a null source yields an empty
     * info with a fresh seq.
     */
    public ShareInfo(ShareInfo other) {
        this();
        if (other != null) {
            mediaMime = other.mediaMime;
            mediaUri = other.mediaUri;
            onlyMedia = other.onlyMedia;
            summary = other.summary;
            thumbnailBitmap = other.thumbnailBitmap;
            thumbnailUri = other.thumbnailUri;
            title = other.title;
            url = other.url;
        }
    }

    public int getSeq() {
        return seq;
    }

    /**
     * Package-private; fromPlainBundle uses it to replace the seq that the constructor took from
     * the counter.
     */
    void setSeq(int seq) {
        this.seq = seq;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getThumbnailBitmap() {
        return thumbnailBitmap;
    }

    public void setThumbnailBitmap(Bitmap thumbnailBitmap) {
        this.thumbnailBitmap = thumbnailBitmap;
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    public void setThumbnailUri(Uri thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public String getMediaMime() {
        return mediaMime;
    }

    public void setMediaMime(String mediaMime) {
        this.mediaMime = mediaMime;
    }

    public Uri getMediaUri() {
        return mediaUri;
    }

    public void setMediaUri(Uri mediaUri) {
        this.mediaUri = mediaUri;
    }

    public boolean isOnlyMedia() {
        return onlyMedia;
    }

    public void setOnlyMedia(boolean onlyMedia) {
        this.onlyMedia = onlyMedia;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ShareInfo shareInfo = (ShareInfo) o;

        // Because seq is compared first, two separately created infos with identical content are
        // never equal.
        if (seq != shareInfo.seq)
            return false;
        if (title != null ? !title.equals(shareInfo.title) : shareInfo.title != null)
            return false;
        if (summary != null ? !summary.equals(shareInfo.summary) : shareInfo.summary != null)
            return false;
        if (url != null ? !url.equals(shareInfo.url) : shareInfo.url != null)
            return false;
        if (thumbnailBitmap != null ? !thumbnailBitmap.equals(shareInfo.thumbnailBitmap)
                : shareInfo.thumbnailBitmap != null)
            return false;
        if (thumbnailUri != null ? !thumbnailUri.equals(shareInfo.thumbnailUri)
                : shareInfo.thumbnailUri != null)
            return false;
        if (mediaMime != null ? !mediaMime.equals(shareInfo.mediaMime)
                : shareInfo.mediaMime != null)
            return false;
        if (mediaUri != null ? !mediaUri.equals(shareInfo.mediaUri) : shareInfo.mediaUri != null)
            return false;
        return onlyMedia == shareInfo.onlyMedia;

    }

    @Override
    public int hashCode() {
        // an int shifted by 32 is unchanged, so this term is always 0
        int result = seq ^ (seq >>> 32);
        // The remaining fields follow the 31-multiplier pattern in the same order as equals, and a
        // null field contributes 0.
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (thumbnailBitmap != null ? thumbnailBitmap.hashCode() : 0);
        result = 31 * result + (thumbnailUri != null ? thumbnailUri.hashCode() : 0);
        result = 31 * result + (mediaMime != null ? mediaMime.hashCode() : 0);
        result = 31 * result + (mediaUri != null ? mediaUri.hashCode() : 0);
        result = 31 * result + (onlyMedia ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The short form shows only seq, title and url. toDetailString lists every field but
        // reports only whether a bitmap is present.
        return "ShareInfo{" +
                "seq=" + seq +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    public String toDetailString() {
        return "ShareInfo{"
                + '\n'
                + "  seq: " + seq
                + '\n'
                + "  title: " + title
                + '\n'
                + "  summary: " + summary
                + '\n'
                + "  url: " + url
                + '\n'
                + "  hasThumbnailBitmap: " + (thumbnailBitmap != null)
                + '\n'
                + "  thumbnailUri: " + thumbnailUri
                + '\n'
                + "  attachMedia: " + mediaMime + ", " + mediaUri
                + '\n'
                + "  onlyMedia: " + onlyMedia
                + '\n'
                + "}";
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly.
        // Reordering or adding a field on one side only makes every later field read wrong.
        dest.writeInt(this.seq);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.url);
        dest.writeParcelable(this.thumbnailBitmap, flags);
        dest.writeParcelable(this.thumbnailUri, flags);
        dest.writeString(this.mediaMime);
        dest.writeParcelable(this.mediaUri, flags);
        // The boolean is stored as byte 1 or 0 and read back as "not 0".
        dest.writeByte(this.onlyMedia ? (byte) 1 : (byte) 0);
    }

    protected ShareInfo(Parcel in) {
        // Restores seq from the parcel without touching seqCounter, so the rebuilt object keeps
        // the sender's seq.
        this.seq = in.readInt();
        this.title = in.readString();
        this.summary = in.readString();
        this.url = in.readString();
        this.thumbnailBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        this.thumbnailUri = in.readParcelable(Uri.class.getClassLoader());
        this.mediaMime = in.readString();
        this.mediaUri = in.readParcelable(Uri.class.getClassLoader());
        this.onlyMedia = in.readByte() != 0;
    }

    /**
     * Required by Parcelable; it rebuilds instances through the Parcel constructor.
     */
    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel source) {
            return new ShareInfo(source);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };

    public Bundle toPlainBundle() {
        return toPlainBundle(new Bundle());
    }

    /**
     * Writes into the given bundle, overwriting the same keys, and returns it. The bitmap is left
     * out, so a bitmap thumbnail is lost in this form. Uris become strings, and a null Uri stays
     * null.
     */
    public Bundle toPlainBundle(Bundle bundle) {
        bundle.putInt(ShareConstants.BundleKeys.SEQ, seq);
        bundle.putString(ShareConstants.BundleKeys.TITLE, title);
        bundle.putString(ShareConstants.BundleKeys.SUMMARY, summary);
        bundle.putString(ShareConstants.BundleKeys.MEDIA_MIME, mediaMime);
        bundle.putString(ShareConstants.BundleKeys.MEDIA_URI, mediaUri != null ? mediaUri.toString() : null);
        bundle.putString(ShareConstants.BundleKeys.THUMBNAIL_URI, thumbnailUri != null ? thumbnailUri.toString() : null);
        bundle.putString(ShareConstants.BundleKeys.URL, url);
        bundle.putBoolean(ShareConstants.BundleKeys.ONLY_MEDIA, onlyMedia);
        return bundle;
    }

    /**
     * bundle must not be null, because the first getInt call on it would throw.
     */
    public static ShareInfo fromPlainBundle(Bundle bundle) {
        // This constructor already uses up one counter value even when the seq is replaced. With
        // the counter at 10, a bundle seq of 3 ends as seq 3 and leaves the counter at 11. With no
        // SEQ at all, the seq becomes 11 and the counter is left at 12.
        ShareInfo shareInfo = new ShareInfo();
        int seq = bundle.getInt(ShareConstants.BundleKeys.SEQ, 0);
        // A seq of 0 or below counts as absent, unless an int 0 is stored. For example, SEQ stored as the string "7" makes
        // getInt return the default 0, and the string is then parsed to 7. A non-numeric string
        // leaves seq at 0. No string at all takes a fresh counter value.
        if (seq <= 0 && bundle.getInt(ShareConstants.BundleKeys.SEQ, -1) != 0) {
            String seqString = bundle.getString(ShareConstants.BundleKeys.SEQ);
            if (seqString != null) {
                try {
                    seq = Integer.parseInt(seqString);
                } catch (NumberFormatException ignore) {
                    ignore.printStackTrace();
                }
            } else {
                seq = seqCounter++;
            }
        }
        shareInfo.setSeq(seq);
        shareInfo.setTitle(bundle.getString(ShareConstants.BundleKeys.TITLE));
        shareInfo.setSummary(bundle.getString(ShareConstants.BundleKeys.SUMMARY));
        shareInfo.setMediaMime(bundle.getString(ShareConstants.BundleKeys.MEDIA_MIME));
        shareInfo.setUrl(bundle.getString(ShareConstants.BundleKeys.URL));
        String mediaUriString = bundle.getString(ShareConstants.BundleKeys.MEDIA_URI);
        // A Uri is parsed only when its key holds a string; otherwise the field stays null.
        if (mediaUriString != null) {
            shareInfo.setMediaUri(Uri.parse(mediaUriString));
        }
        String thumbnailUriString = bundle.getString(ShareConstants.BundleKeys.THUMBNAIL_URI);
        if (thumbnailUriString != null) {
            shareInfo.setThumbnailUri(Uri.parse(thumbnailUriString));
        }
        // A missing ONLY_MEDIA reads as false.
        shareInfo.setOnlyMedia(bundle.getBoolean(ShareConstants.BundleKeys.ONLY_MEDIA));
        return shareInfo;
    }
}
