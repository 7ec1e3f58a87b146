/*
 * Count and avatar URLs for the friend list header entry.
 */
package com.selberix.wegame.user.relation.friendlist.pojo;

public class FriendSummary {
    public int count;
    public String[] avatarUrls;
}
