/*
 * Holds a shorter prize record for list rows and moves it across an Android Parcel. It keeps
 * thirteen of the fields that PrizeDetailDTO has, leaving out the use condition and window, the
 * claim message, the claim start, the winning time and the activity name. The private constructor
 * and writeToParcel use one matching sequence that begins with receiveTime. That sequence follows
 * neither declaration order nor PrizeDetailDTO's order, so parcels of the two classes cannot be
 * read as each other.
 */
package com.selberix.wegame.welfare.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class PrizeListItemDTO implements Parcelable {

    /**
     * 奖品ID
     */
    public String prizeId;

    /**
     * 奖品名称
     */
    public String name;

    /**
     * 奖品图片
     */
    public String imageUrl;

    /**
     * 奖品供应
     */
    public String provider;

    /**
     * 奖品提供类型
     */
    public int prizeSource;

    /**
     * 领取账号类型
     */
    public String receiveAccountType;

    /**
     * 领取生效方式
     */
    public int receiveEffectiveType;

    /**
     * 领取结束时间
     */
    public long receivePeriodEnd;

    /**
     * 状态
     */
    public int status;

    /**
     * 领取时间
     */
    public long receiveTime;

    /**
     * 触发活动的ID
     */
    public String activeId;

    /**
     * 触发活动的来源
     */
    public int activeSource;

    /**
     * 记录ID
     */
    public String recordId;

    public PrizeListItemDTO() {
    }

    /**
     * Reads the thirteen values in write order. The first read is the long receiveTime and the
     * last is the int receiveEffectiveType, matching the first and last writes. Changing the type
     * or position of any single read shifts all the reads after it.
     */
    private PrizeListItemDTO(Parcel in) {
        receiveTime = in.readLong();
        name = in.readString();
        receiveAccountType = in.readString();
        recordId = in.readString();
        activeId = in.readString();
        prizeSource = in.readInt();
        activeSource = in.readInt();
        imageUrl = in.readString();
        receivePeriodEnd = in.readLong();
        prizeId = in.readString();
        provider = in.readString();
        status = in.readInt();
        receiveEffectiveType = in.readInt();
    }

    public static final Creator<PrizeListItemDTO> CREATOR = new Creator<PrizeListItemDTO>() {
        @Override
        public PrizeListItemDTO createFromParcel(Parcel in) {
            return new PrizeListItemDTO(in);
        }

        @Override
        public PrizeListItemDTO[] newArray(int size) {
            return new PrizeListItemDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the private constructor. To add a field, append a write here and a
     * read of the same type at the same point in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(receiveTime);
        dest.writeString(name);
        dest.writeString(receiveAccountType);
        dest.writeString(recordId);
        dest.writeString(activeId);
        dest.writeInt(prizeSource);
        dest.writeInt(activeSource);
        dest.writeString(imageUrl);
        dest.writeLong(receivePeriodEnd);
        dest.writeString(prizeId);
        dest.writeString(provider);
        dest.writeInt(status);
        dest.writeInt(receiveEffectiveType);
    }
}
