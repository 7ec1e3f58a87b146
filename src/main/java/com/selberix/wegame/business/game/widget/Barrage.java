/*
 * Holds one scrolling comment: its text, a color value, two plain int settings, and the time it
 * was last placed on screen. BarrageView stamps that time when it gives the item a lane, and
 * compares it against a 500 ms gap.
 */
package com.selberix.wegame.business.game.widget;

import com.selberix.wegame.R;

public class Barrage {

    /*弹幕内容*/
    private String text;

    /*文字颜色*/
    private int textColor;

    /*上次展示时间*/
    private long lastShowTime;

    private int priority;

    private int speed;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Each shorter constructor passes on to the four-argument one. The default color is the
     * R.color.black resource id, not a resolved color value.
     */
    public Barrage(String text) {
        this(text, R.color.black, false);
    }

    public Barrage(String text, int textColor) {
        this(text, textColor, false);
    }

    public Barrage(String text, boolean isSelf) {
        this(text, R.color.black, isSelf);
    }

    public Barrage(String text, int textColor, boolean isSelf) {
        this.text = text;
        this.textColor = textColor;
    }

    public String getText() {
        return text;
    }


    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    /**
     * BarrageView writes this when it assigns the item to a lane. A later item may take that lane
     * only once more than 500 ms have passed since this time.
     */
    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }
}
