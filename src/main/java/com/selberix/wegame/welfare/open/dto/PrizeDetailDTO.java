/*
 * Holds the full record of one won prize and moves it across an Android Parcel. The record covers
 * its use and claim windows as long values, its status and source codes, its win and claim times,
 * and the activity that triggered it. writeToParcel and the private constructor share one fixed
 * sequence of 21 values that differs from declaration order. Any field that is added or removed
 * has to go in or out of both methods at the same position in that sequence.
 */
package com.selberix.wegame.welfare.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * <p>
 * 获奖详情
 */
@TypeKeepRef
public class PrizeDetailDTO implements Parcelable {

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
     * 使用条件
     */
    public String useCondition;

    /**
     * 使用时间生效类型
     */
    public int useEffectiveType;

    /**
     * 奖品生效开始时间
     */
    public long usePeriodStart;

    /**
     * 奖品生效结束时间
     */
    public long usePeriodEnd;

    /**
     * 奖品供应
     */
    public String provider;

    /**
     * 奖品提供类型
     */
    public int prizeSource;

    /**
     * 奖品领取文案
     */
    public String receiveMsg;

    /**
     * 领取账号类型
     */
    public String receiveAccountType;

    /**
     * 领取生效方式
     */
    public int receiveEffectiveType;

    /**
     * 领取开始时间
     */
    public long receivePeriodStart;

    /**
     * 领取结束时间
     */
    public long receivePeriodEnd;

    /**
     * 状态
     */
    public int status;

    /**
     * 中奖时间
     */
    public long winningTime;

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
     * 触发活动的名称
     */
    public String activeName;

    /**
     * 记录ID
     */
    public String recordId;

    public PrizeDetailDTO() {
    }

    /**
     * Reads every field in the sequence that writeToParcel uses. Parcel values carry no names, so
     * a mismatch is not detected. For example, if status and usePeriodStart traded places here, a
     * long would be read where an int was written, which misaligns every later read and corrupts
     * the rest of the object.
     */
    private PrizeDetailDTO(Parcel in) {
        status = in.readInt();
        usePeriodStart = in.readLong();
        winningTime = in.readLong();
        prizeSource = in.readInt();
        imageUrl = in.readString();
        receiveMsg = in.readString();
        usePeriodEnd = in.readLong();
        useCondition = in.readString();
        provider = in.readString();
        receiveAccountType = in.readString();
        prizeId = in.readString();
        receivePeriodStart = in.readLong();
        activeName = in.readString();
        receiveEffectiveType = in.readInt();
        receivePeriodEnd = in.readLong();
        useEffectiveType = in.readInt();
        name = in.readString();
        activeId = in.readString();
        activeSource = in.readInt();
        receiveTime = in.readLong();
        recordId = in.readString();
    }

    public static final Creator<PrizeDetailDTO> CREATOR = new Creator<PrizeDetailDTO>() {
        @Override
        public PrizeDetailDTO createFromParcel(Parcel in) {
            return new PrizeDetailDTO(in);
        }

        @Override
        public PrizeDetailDTO[] newArray(int size) {
            return new PrizeDetailDTO[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor, so no special-content flag applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeLong(usePeriodStart);
        dest.writeLong(winningTime);
        dest.writeInt(prizeSource);
        dest.writeString(imageUrl);
        dest.writeString(receiveMsg);
        dest.writeLong(usePeriodEnd);
        dest.writeString(useCondition);
        dest.writeString(provider);
        dest.writeString(receiveAccountType);
        dest.writeString(prizeId);
        dest.writeLong(receivePeriodStart);
        dest.writeString(activeName);
        dest.writeInt(receiveEffectiveType);
        dest.writeLong(receivePeriodEnd);
        dest.writeInt(useEffectiveType);
        dest.writeString(name);
        dest.writeString(activeId);
        dest.writeInt(activeSource);
        dest.writeLong(receiveTime);
        dest.writeString(recordId);
    }
}
