/*
 * Two integer row-type codes, 0 and 1, in a non-instantiable holder.
 */
package com.selberix.wegame.rank.list.base.item;

public final class RankListConstants {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_MY_RANK = 1;

    private RankListConstants() {

    }
}
