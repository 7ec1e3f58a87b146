/*
 * Parcelable holder for one second-floor promotion: the promoted game, its player count and avatar
 * list, the promotion text, the entry image and click URL, plus the ids that identify the
 * promotion. Serialisation writes every field in declaration order, and the Parcel constructor
 * reads them back in that same order.
 */
package com.selberix.wegame.ad.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广信息（二楼广告）
 */
@TypeKeepRef
public class SecondFloorDTO implements Parcelable {

    /**
     * apm ID
     */
    public int    apmId;

    /**
     * 玩家头像列表
     */
    public List<String> playerAvatarList = new ArrayList<>();

    /**
     * 游戏名称
     */
    public String gameName;

    /**
     * 游戏在玩人数
     */
    public int    players;

    /**
     * 推广计划ID
     */
    public int    adpId;

    /**
     * 推广词
     */
    public String adWord;

    /**
     * 推广的游戏ID
     */
    public int    gameId;

    /**
     * 入口图片地址
     */
    public String imageUrl;

    /**
     * 点击跳转地址
     */
    public String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.apmId);
        // The avatar list is written as a generic list, with each string tagged by its type so
        // that readList can decode it.
        dest.writeList(this.playerAvatarList);
        dest.writeString(this.gameName);
        dest.writeInt(this.players);
        dest.writeInt(this.adpId);
        dest.writeString(this.adWord);
        dest.writeInt(this.gameId);
        dest.writeString(this.imageUrl);
        dest.writeString(this.url);
    }

    public SecondFloorDTO() {
    }

    private SecondFloorDTO(Parcel in) {
        this.apmId = in.readInt();
        // Reads into the list created at field initialisation, so playerAvatarList is never null
        // after unparcelling, even when no avatars were written. The String class loader is enough
        // because the items are plain strings.
        in.readList(this.playerAvatarList, String.class.getClassLoader());
        this.gameName = in.readString();
        this.players = in.readInt();
        this.adpId = in.readInt();
        this.adWord = in.readString();
        this.gameId = in.readInt();
        this.imageUrl = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<SecondFloorDTO> CREATOR = new Parcelable.Creator<SecondFloorDTO>() {
        @Override
        public SecondFloorDTO createFromParcel(Parcel source) {
            return new SecondFloorDTO(source);
        }

        @Override
        public SecondFloorDTO[] newArray(int size) {
            return new SecondFloorDTO[size];
        }
    };
}
