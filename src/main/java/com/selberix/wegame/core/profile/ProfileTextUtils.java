/*
 * Static helpers that turn raw profile fields into display text: a zodiac sign from a birth
 * timestamp or from a month and day, a gender label, a nickname fallback and an age in years.
 */
package com.selberix.wegame.core.profile;

import android.text.TextUtils;

import com.selberix.library.util.DateUtils;

/**
 * @描述: 处理用户资料内容显示相关的工具类
 */
public class ProfileTextUtils {

    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    public static final String SEPARATOR = " | ";

    private static String[] ZODIAC_NAMES = new String[]{"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座",
            "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * For each month, the first day that belongs to the later sign; index 0 is January.
     */
    private static int[] ZODIAC_DAY_BOUNDS = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22,
            22};


    private ProfileTextUtils() {
    }

    /**
     * 根据生日获取星座
     */
    public static String getZodiac(long dateBirthMills) {
        int month = DateUtils.getMonth(dateBirthMills) + 1;// 0 based
        int day = DateUtils.getMonthDay(dateBirthMills);// day of month, 1 based

        return getZodiacByDate(month, day);
    }

    public static String getZodiacByDate(int month, int day) {
        int index = month;// 1 based, same as the index in ZODIAC_NAMES
        // A day before the month's bound keeps the earlier sign. January 15 is below 20 and picks
        // index 0, while January 25 picks index 1. December 25 reaches index 12, which repeats the
        // first name, so late December wraps around without a modulo.
        if (day < ZODIAC_DAY_BOUNDS[month - 1]) {
            index = month - 1;
        }
        return ZODIAC_NAMES[index];
    }

    public static String getGenderText(int gender) {
        String genderGetText = "未知";
        if (gender == GENDER_MALE) {
            genderGetText = "男";
        } else if (gender == GENDER_FEMALE) {
            genderGetText = "女";
        }
        return genderGetText;
    }

    public static String getNicknameOrDefault(String nickname){
        return TextUtils.isEmpty(nickname) ? "地球人" : nickname;
    }

    public static String getAgeText(long birthday) {
        // Only calendar years are subtracted, and a birthday in a later year gives 0 rather than a
        // negative age.
        int age = Math.max(DateUtils.getYear(System.currentTimeMillis()) -
                DateUtils.getYear(birthday), 0);
        return String.format("%s岁", age);
    }

}
