/*
 * Holds one user's session and profile and moves it in two forms: as a Parcelable inside the
 * Bundles of account messages, and as a JSON string that AccountHelper.getLoginInfo parses from
 * SharedPreferences. Both forms carry the same nine fields. The Parcel form depends on field order
 * and the JSON form on key names, so a new field must be added to the Parcel constructor,
 * writeToParcel, toJsonString and toObject together.
 */
package com.selberix.wegame.core.platformadapter.gundam.account;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录信息
 */
public class LoginInfo implements Parcelable {
    /**
     * 没有获取到uid
     */
    public static final int INVALID_UCID = 0;

    /**
     * 性别：未选择
     */
    public static final int GENDER_UN_SELECT = 0;

    /**
     * 性别：男
     */
    public static final int GENDER_MALE = 1;

    /**
     * 性别：女
     */
    public static final int GENDER_FEMALE = 2;

    /**
     * 游客登陆
     */
    public static final int VISITOR_LOGIN = 4;

    /**
     * 用户ID
     */
    public long uid = INVALID_UCID;

    /**
     * 用户令牌
     */
    public String serviceTicket;

    /**
     * 登录方式
     *
     * @see AccountConstants.LoginValues#LOGIN_TYPE_MOBILE 手机登录
     * @see AccountConstants.LoginValues#LOGIN_TYPE_ALIPAY 支付宝登录
     * @see AccountConstants.LoginValues#LOGIN_TYPE_TAOBAO 淘宝登录
     * @see AccountConstants.LoginValues#LOGIN_TYPE_WECHAT 微信登录
     * @see AccountConstants.LoginValues#LOGIN_TYPE_OTHER 其他登录方式
     */
    public int loginAccountType;

    /**
     * 昵称
     */
    public String nickName;

    /**
     * 头像
     */
    public String avatar;

    /**
     * 用户性别：1男、2女、0未选择
     * {@link #GENDER_MALE 男性}
     * {@link #GENDER_FEMALE 女性}
     * {@link #GENDER_UN_SELECT 未选择}
     */
    public int gender;

    /**
     * 出生日
     */
    public long birthDay;

    /**
     * 资料完善状态
     */
    public int completed;

    /**
     * 用户类型
     *
     * @see #VISITOR_LOGIN 游客
     */
    public int userType;

    public LoginInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one order without the
     * other shifts every later field into the wrong slot.
     */
    protected LoginInfo(Parcel in) {
        uid = in.readLong();
        serviceTicket = in.readString();
        loginAccountType = in.readInt();
        nickName = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        birthDay = in.readLong();
        completed = in.readInt();
        userType = in.readInt();
    }

    /**
     * org.json's put with a null value removes the key, so a null serviceTicket, nickName or
     * avatar is left out of the string rather than written as null.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("serviceTicket", serviceTicket);
            jsonObject.put("accountType", loginAccountType);
            jsonObject.put("nickName", nickName);
            jsonObject.put("avatar", avatar);
            jsonObject.put("gender", gender);
            jsonObject.put("birthDay", birthDay);
            jsonObject.put("completed", completed);
            jsonObject.put("userType", userType);
        } catch (JSONException e) {
            // ignore
        }
        return jsonObject.toString();
    }

    /**
     * Missing keys fall back to 0 for numbers and "" for strings through the opt methods, so a
     * string from toJsonString with a null nickName comes back as "". For example, "{}" yields a
     * LoginInfo with uid 0, which AccountHelper treats as logged out. Text that is not a JSON
     * object makes the constructor throw, and the method returns null.
     */
    public static LoginInfo toObject(String jsonStr) {
        LoginInfo loginInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            loginInfo = new LoginInfo();
            loginInfo.uid = jsonObject.optLong("uid");
            loginInfo.serviceTicket = jsonObject.optString("serviceTicket");
            // Reads "accountType", the key toJsonString writes for loginAccountType, not a key
            // named after the field.
            loginInfo.loginAccountType = jsonObject.optInt("accountType", 0);
            loginInfo.nickName = jsonObject.optString("nickName");
            loginInfo.avatar = jsonObject.optString("avatar");
            loginInfo.gender = jsonObject.optInt("gender");
            loginInfo.birthDay = jsonObject.optLong("birthDay");
            loginInfo.completed = jsonObject.optInt("completed");
            loginInfo.userType = jsonObject.optInt("userType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(serviceTicket);
        dest.writeInt(loginAccountType);
        dest.writeString(nickName);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeLong(birthDay);
        dest.writeInt(completed);
        dest.writeInt(userType);
    }

    public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel in) {
            return new LoginInfo(in);
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };
}
