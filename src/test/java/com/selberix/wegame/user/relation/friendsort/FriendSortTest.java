/*
 * Exercises the friend list's sort key and comparator. PinyinHelper.getSortLetter is checked on a
 * Han name and on a Latin name. Then seven FriendInfo rows made by friend() are sorted with
 * FriendInfoComparator, and their keys are joined into one string to check the resulting order.
 */
package com.selberix.wegame.user.relation.friendsort;

import static org.junit.Assert.assertEquals;

import com.selberix.wegame.user.relation.friendlist.pojo.FriendInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The friend list's letter sort: pinyin initials, "#" after the letters, a consistent order. */
@RunWith(RobolectricTestRunner.class)
public class FriendSortTest {

    /**
     * Only sortLetters is set; every other field keeps its default value.
     */
    private static FriendInfo friend(String letter) {
        FriendInfo info = new FriendInfo();
        info.sortLetters = letter;
        return info;
    }

    @Test
    public void hanNamesSortByPinyinAndHashComesLast() {
        assertEquals("ZHANG", PinyinHelper.getSortLetter("张三"));
        assertEquals("B", PinyinHelper.getSortLetter("ben"));

        List<FriendInfo> friends = new ArrayList<>();
        for (String letter : new String[]{"#", "Z", "#", "A", "#", "L", "#"}) {
            friends.add(friend(letter));
        }
        Collections.sort(friends, new FriendInfoComparator());
        StringBuilder order = new StringBuilder();
        for (FriendInfo info : friends) {
            order.append(info.sortLetters);
        }
        // The three letter keys come out in alphabetical order (A, L, Z), and all four "#" rows
        // follow them, wherever they started in the input.
        assertEquals("ALZ####", order.toString());
        assertEquals(0, new FriendInfoComparator().compare(friend("#"), friend("#")));
        // An empty key and a null key compare as equal, and neither makes the comparator throw.
        assertEquals(0, new FriendInfoComparator().compare(friend(""), friend(null)));
    }
}
