package com.selberix.wegame.user.relation.friendsort;

import com.selberix.wegame.user.relation.friendlist.pojo.FriendInfo;

import java.util.Comparator;

/**
 * 按首字母排序
 */
public class FriendInfoComparator implements Comparator {
    private static final String SHARP = "#";

    @Override
    public int compare(Object o1, Object o2) {
        return compareSortLetters((FriendInfo) o1, (FriendInfo) o2);
    }

    public int compareSortLetters(FriendInfo p1, FriendInfo p2) {
        int result = -1;
        String firstCharacter = p1.sortLetters;
        String secondCharacter = p2.sortLetters;
        if (firstCharacter != null && firstCharacter.length() != 0) {
            if (secondCharacter != null && secondCharacter.length() != 0) {
                if (!secondCharacter.equals(SHARP)) {// sharp is later than letter
                    // #排在字母之后
                    result = p1.sortLetters.equals(SHARP) ? 1 : p1.sortLetters.compareTo(secondCharacter);
                } else {
                    result = p1.sortLetters.equals(SHARP) ? 0 : -1;
                }
            } else {
                result = 1;
            }
        } else if (secondCharacter == null || secondCharacter.length() == 0) {
            result = 0;
        }
        return result;
    }
}
