/*
 * Bottom navigation bar with three tabs (game, person, IM) that inflates its own layout, turns tab
 * clicks and a long click on the person tab into TabActionListener callbacks, and animates the
 * icons when told which tab is now current. A click does not switch tabs by itself: it only
 * reaches the listener, and the visible selection changes only when updateTabAnimation is called,
 * which tracks the previous and current index in two fields. Each icon rests at progress 0 when
 * unselected and 0.5 when selected, and onSaveInstanceState snaps the icons back to those rest
 * values.
 */
package com.selberix.wegame.business.home.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.wegame.R;

/**
 * 首页底部导航栏 - Tab切换
 * 游戏：TAB_GAME
 * 发现：TAB_PERSON
 * IM消息：TAB_IM
 */
public class MainNavigationBar extends FrameLayout implements View.OnClickListener,
        View.OnLongClickListener {
    /**
     * Tab indexes used by currentIndex, updateTabAnimation and onSaveInstanceState; onClick and
     * setCurrentIndex use the literal values 0, 1 and 2 for the same tabs, so the two must stay in
     * step.
     */
    public static final int TAB_GAME = 0;
    public static final int TAB_PERSON = 1;
    public static final int TAB_IM = 2;

    private WGLottieAnimationView gameIcon;

    private WGLottieAnimationView personIcon;

    private WGLottieAnimationView imIcon;

    private TextView gameText;

    private TextView personText;

    private TextView imText;

    private FrameLayout gameTab;

    private FrameLayout personTab;

    private FrameLayout imTab;

    private View redPoint;

    private TabActionListener actionListener;

    /**
     * Both start at TAB_GAME to match the game icon and text that initView marks as selected; only
     * updateTabAnimation changes them.
     */
    private int previousIndex = TAB_GAME;
    private int currentIndex = TAB_GAME;

    public MainNavigationBar(Context context) {
        super(context);
        initView(context);
    }

    public MainNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainNavigationBar(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates with attachToRoot true, so the views are children of this bar and every
        // findViewById below searches them; all four constructors run this method.
        LayoutInflater.from(context).inflate(R.layout.navigatoinbar_main, this, true);
        gameIcon = (WGLottieAnimationView) findViewById(R.id.lottie_game);
        personIcon = (WGLottieAnimationView) findViewById(R.id.lottie_find);
        imIcon = (WGLottieAnimationView) findViewById(R.id.lottie_im);
        gameText = (TextView) findViewById(R.id.tv_game);
        personText = (TextView) findViewById(R.id.tv_person);
        imText = (TextView) findViewById(R.id.tv_im);
        gameTab = (FrameLayout) findViewById(R.id.fl_game_tab);
        personTab = (FrameLayout) findViewById(R.id.fl_person_tab);
        imTab = (FrameLayout) findViewById(R.id.fl_im_tab);
        redPoint = findViewById(R.id.v_red_point);
        gameTab.setOnClickListener(this);
        personTab.setOnClickListener(this);
        imTab.setOnClickListener(this);
        personTab.setOnClickListener(this);
        // Only the person tab gets a long-click listener, so onLongClick never receives the other
        // two tab ids.
        personTab.setOnLongClickListener(this);
        //设置Icon默认选择游戏
        gameIcon.setProgress(0.5f);
        // Together with progress 0.5 on the game icon, this is the resting selected look that the
        // first updateTabAnimation call moves away from.
        gameText.setSelected(true);
    }

    @Override public boolean onLongClick(View v) {
        // Returns true, consuming the long press, only when a listener is set and the view is the
        // person tab; in every other case it returns false and the press is not consumed.
        boolean consumed = false;
        if (actionListener != null) {
            switch (v.getId()) {
                case R.id.fl_person_tab:
                    actionListener.onPersonTabLongClick(v);
                    consumed = true;
                    break;
            }
        }
        return consumed;
    }

    @Override public void onClick(View view) {
        // With no listener a click does nothing; with one, the click is only forwarded through
        // setCurrentIndex, and neither the indexes nor any animation change here.
        if (actionListener != null) {
            switch (view.getId()) {
                case R.id.fl_game_tab:
                    setCurrentIndex(0);
                    break;
                case R.id.fl_person_tab:
                    setCurrentIndex(1);
                    break;
                case R.id.fl_im_tab:
                    setCurrentIndex(2);
                    break;
                default:
                    break;
            }
        }
    }

    public void setActionListener(TabActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Records newTab as current and plays the switch away from the old tab: the new icon is reset
     * to 0 and played up to 0.5, the old icon is set to 0.5 and resumed up to 1, and only the new
     * tab's text is selected. For example, going from TAB_GAME to TAB_IM plays imIcon from 0 to
     * 0.5 and gameIcon from 0.5 to 1, then selects imText alone. A value other than the three
     * constants still updates both indexes but changes no view.
     */
    public void updateTabAnimation(int newTab) {
        previousIndex = currentIndex;
        currentIndex = newTab;
        //两者相同，直接返回
        if (previousIndex == currentIndex) {
            return;
        }
        // Each case handles only the two other tabs as targets; progress and max are set before
        // each icon starts, so the incoming tab covers 0 to 0.5 and the outgoing tab covers 0.5 to
        // 1.
        switch (previousIndex) {
            case TAB_GAME:
                if (currentIndex == TAB_PERSON) {
                    //由游戏到个人的切换动画
                    personIcon.setProgress(0f);
                    personIcon.setMaxProgress(0.5f);
                    personIcon.playAnimation();
                    gameIcon.setProgress(0.5f);
                    gameIcon.setMaxProgress(1f);
                    gameIcon.resumeAnimation();
                    gameText.setSelected(false);
                    personText.setSelected(true);
                    imText.setSelected(false);
                }
                else if (currentIndex == TAB_IM) {
                    //游戏 -> 消息 切换动画
                    imIcon.setProgress(0f);
                    imIcon.setMaxProgress(0.5f);
                    imIcon.playAnimation();
                    //游戏icon走动， 到 100%
                    gameIcon.setProgress(0.5f);
                    gameIcon.setMaxProgress(1f);
                    gameIcon.resumeAnimation();
                    gameText.setSelected(false);
                    personText.setSelected(false);
                    imText.setSelected(true);
                }
                break;
            case TAB_PERSON:
                if (currentIndex == TAB_GAME) {
                    //由个人到游戏的切换动画
                    gameIcon.setProgress(0f);
                    gameIcon.setMaxProgress(0.5f);
                    gameIcon.playAnimation();
                    personIcon.setProgress(0.5f);
                    personIcon.setMaxProgress(1f);
                    personIcon.resumeAnimation();
                    gameText.setSelected(true);
                    personText.setSelected(false);
                    imText.setSelected(false);
                }
                else if (currentIndex == TAB_IM) {
                    //个人 -> 消息 切换动画
                    imIcon.setProgress(0f);
                    imIcon.setMaxProgress(0.5f);
                    imIcon.playAnimation();
                    personIcon.setProgress(0.5f);
                    personIcon.setMaxProgress(1f);
                    personIcon.resumeAnimation();
                    gameText.setSelected(false);
                    personText.setSelected(false);
                    imText.setSelected(true);
                }
                break;

            case TAB_IM:
                if (currentIndex == TAB_GAME) {
                    //由消息到游戏的切换动画
                    gameIcon.setProgress(0f);
                    gameIcon.setMaxProgress(0.5f);
                    gameIcon.playAnimation();
                    imIcon.setProgress(0.5f);
                    imIcon.setMaxProgress(1f);
                    imIcon.resumeAnimation();
                    gameText.setSelected(true);
                    personText.setSelected(false);
                    imText.setSelected(false);
                }
                else if (currentIndex == TAB_PERSON) {
                    //消息 -> 个人 切换动画
                    personIcon.setProgress(0f);
                    personIcon.setMaxProgress(0.5f);
                    personIcon.playAnimation();
                    imIcon.setProgress(0.5f);
                    imIcon.setMaxProgress(1f);
                    imIcon.resumeAnimation();
                    gameText.setSelected(false);
                    personText.setSelected(true);
                    imText.setSelected(false);
                }
                break;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Only maps the position to the matching listener callback, passing that tab's view; it does
     * not write currentIndex, and positions other than 0, 1 and 2 call nothing.
     */
    private void setCurrentIndex(int position) {
        if (actionListener != null) {
            switch (position) {
                case 0:
                    actionListener.onGameTabClick(gameTab);
                    break;
                case 1:
                    actionListener.onPersonTabClick(personTab);
                    break;
                case 2:
                    actionListener.onImTabClick(imTab);
                    break;
            }
        }
    }

    public void setRedPointVisible(boolean visible) {
        // Hides with GONE, so the badge takes no layout space; isRedPointVisible reports true only
        // for VISIBLE, so both GONE and INVISIBLE read as false.
        redPoint.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isRedPointVisible() {
        return redPoint.getVisibility() == VISIBLE;
    }

    @Nullable @Override protected Parcelable onSaveInstanceState() {
        // Stops any running transition and sets each icon to its rest value for currentIndex, 0.5
        // for the selected one and 0 for the others, so a save taken mid-animation leaves a
        // settled look; the index itself is not written into the returned state, which comes from
        // the superclass.
        gameIcon.cancelAnimation();
        personIcon.cancelAnimation();
        imIcon.cancelAnimation();

        switch (currentIndex) {
            case 0:
                gameIcon.setProgress(0.5f);
                personIcon.setProgress(0f);
                imIcon.setProgress(0f);
                break;
            case 1:
                personIcon.setProgress(0.5f);
                gameIcon.setProgress(0f);
                imIcon.setProgress(0f);
                break;
            case 2:
                imIcon.setProgress(0.5f);
                gameIcon.setProgress(0f);
                personIcon.setProgress(0f);
                break;
            default:
                break;
        }

        return super.onSaveInstanceState();
    }

    /**
     * Callbacks for the host; the click callbacks receive the tapped tab's FrameLayout and fire
     * only while a listener is set.
     */
    public interface TabActionListener {

        void onGameTabClick(View view);

        void onPersonTabClick(View view);

        void onImTabClick(View view);

        void onPersonTabLongClick(View view);
    }
}
