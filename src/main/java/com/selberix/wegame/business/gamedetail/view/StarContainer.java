/*
 * Static counterpart of the animated star view: it lays out a row of star images arranged in an
 * arch or, for a count of zero or less, one lit star, an "x" label and a number. setStarCount has
 * to run first to build the children; setShowStar then switches the first stars to the lit image
 * or writes the number.
 */
package com.selberix.wegame.business.gamedetail.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.R;

import java.util.ArrayList;
import java.util.List;

public class StarContainer extends LinearLayout {
    private int starCount;
    private int starSize;

    private TextView countLabel;
    private TextView countText;

    private List<ImageView> stars = new ArrayList<>();

    public StarContainer(Context context) {
        super(context);
        init();
    }

    public StarContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StarContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public StarContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setClipChildren(false);
        starSize = UiUtils.dpToPxRounded(getContext(), 26);
    }

    /**
     * Removes all children and rebuilds them, with every star starting on the unlit image. It
     * dereferences getLayoutParams(), so the view must already have layout params, for example
     * from inflation.
     */
    public void setStarCount(int starCount) {
        stars.clear();
        countLabel = null;
        countText = null;
        removeAllViews();
        this.starCount = starCount;
        if (this.starCount > 0) {
            for (int i = 0; i < this.starCount; i++) {
                ImageView star = new ImageView(getContext());
                addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                star.setY(getStarOffset(i));
                star.setImageResource(R.drawable.star_off);
                stars.add(star);
            }
            getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            // Uses float division, then rounds: 1 or 2 stars give 60dp, 3 or 4 stars give 60 + 13
            // = 73dp, and 5 stars give 60 + 26 = 86dp.
            getLayoutParams().height = UiUtils.dpToPxRounded(getContext(), 60 +
                    13 * Math.round((this.starCount - 2) / 2f));
        } else {
            // In count mode the single star is always lit, and the labels fill the fixed 120 x
            // 60dp box so their text centers vertically.
            ImageView star = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = UiUtils.dpToPxRounded(getContext(), 3);
            star.setImageResource(R.drawable.star_on);
            addView(star, params);
            stars.add(star);
            countLabel = new TextView(getContext());
            countLabel.setGravity(Gravity.CENTER_VERTICAL);
            countLabel.setTextColor(Color.parseColor("#FFFFC01F"));
            countLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPxRounded(getContext(), 12));
            countLabel.setText("x    ");
            addView(countLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            countText = new TextView(getContext());
            countText.setGravity(Gravity.CENTER_VERTICAL);
            countText.setTextColor(Color.parseColor("#FFFFC01F"));
            countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dpToPxRounded(getContext(), 18));
            countText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            addView(countText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            getLayoutParams().width = UiUtils.dpToPxRounded(getContext(), 120);
            getLayoutParams().height = UiUtils.dpToPxRounded(getContext(), 60);
        }
    }

    /**
     * Only ever turns stars on: stars at or beyond showStarCount keep their image, so lowering the
     * count needs setStarCount first to reset all stars to unlit.
     */
    public void setShowStar(int showStarCount) {
        if (starCount > 0) {
            for (int i = 0; i < Math.min(showStarCount, stars.size()); i++) {
                ImageView star = stars.get(i);
                star.setImageResource(R.drawable.star_on);
            }
        } else if (countText != null && stars.size() == 1) {
            ImageView star = stars.get(0);
            star.setImageResource(R.drawable.star_on);
            countText.setText(String.valueOf(showStarCount));
        }
    }

    // stars rise towards the middle of the row
    private float getStarOffset(int i) {
        // Example: 5 stars give offsets of 0, 13, 26, 13, 0dp, and 4 stars give 0, 13, 13, 0dp.
        if (i < starCount / 2) {
            return UiUtils.dpToPxRounded(getContext(), 13) * i;
        } else {
            return UiUtils.dpToPxRounded(getContext(), 13) * (starCount - i - 1);
        }
    }
}
