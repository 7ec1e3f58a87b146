/*
 * Empty-state view for ranking lists. Every constructor inflates the empty layout into this
 * LinearLayout and sets a fixed tip, so the view needs no further setup calls.
 */
package com.selberix.wegame.rank.battle.viewholder;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selberix.wegame.rank.R;

public class CommonRankEmptyView extends LinearLayout {

    private TextView tipsView;

    public CommonRankEmptyView(Context context) {
        super(context);
        init();
    }

    public CommonRankEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonRankEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommonRankEmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Shared by all four constructors, so the view has the same content however it is created.
     */
    private void init() {
        // Passing this as the root attaches the inflated children directly to this view.
        // tv_empty_tips must exist in that layout, or the next step fails on a null view.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_rank_empty, this);

        tipsView = (TextView) findViewById(R.id.tv_empty_tips);
        // The text is hard-coded here, so it replaces any text the layout sets.
        tipsView.setText("等你上榜");
    }

}
