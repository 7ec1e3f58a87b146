package com.selberix.wegame.user.relation.friendsort;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * @desc 用于生成对应的汉字拼音
 */
public class PinyinHelper {

    public static String getSortLetter(String targetStr) {
        String sortString = targetStr.isEmpty() ? "" : getPinyin(targetStr.substring(0,1));

        if (!TextUtils.isEmpty(sortString)) {
            return sortString;
        } else {
            return targetStr;
        }
    }

    public static String getPinyin(String str) {
        ArrayList<PinyinConverter.Token> array = PinyinConverter.getInstance().get(str);
        StringBuilder builder = new StringBuilder();
        if (array != null && array.size() > 0) {
            for (PinyinConverter.Token pinyin : array) {
                if (PinyinConverter.Token.PINYIN ==  pinyin.type) {
                    builder.append(pinyin.target);
                } else {
                    builder.append(pinyin.source);
                }
            }
        }
        return builder.toString().toUpperCase();
    }
}
