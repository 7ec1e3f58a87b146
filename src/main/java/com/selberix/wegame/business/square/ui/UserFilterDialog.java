/*
 * Bottom-anchored dialog for choosing a gender and an age range before matching starts. The
 * constructor seeds the committed filter (gender, ageFrom, ageTo) from the logged-in account.
 * show() copies the filter into the check boxes and range bar. Edits go into the boxes and into
 * selectedAgeFrom and selectedAgeTo. Only the confirm button copies them into the committed fields
 * and calls submitFilter, which opens the matching page with a MatchEvent.
 */
package com.selberix.wegame.business.square.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selberix.library.util.DateUtils;
import com.selberix.uikit.dialog.AlertDialogWrapper;
import com.selberix.wegame.R;
import com.selberix.wegame.business.game.ui.GameMatchingFragment;
import com.selberix.wegame.business.playstation.MatchEvent;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.jaygoo.widget.RangeSeekBar;

public class UserFilterDialog implements View.OnClickListener {
    private TextView confirmButton;
    private CheckBox unlimitedCheck;
    private CheckBox maleCheck;
    private CheckBox femaleCheck;
    private TextView ageText;
    private RangeSeekBar ageSeekBar;
    AlertDialogWrapper dialog;

    private Context context;


    public UserFilterDialog(Context context) {
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_user_filter, null);
        confirmButton = (TextView) view.findViewById(R.id.tv_confirm_ok);
        femaleCheck = (CheckBox) view.findViewById(R.id.btn_femle);
        maleCheck = (CheckBox) view.findViewById(R.id.btn_male);
        unlimitedCheck = (CheckBox) view.findViewById(R.id.btn_unlimited);
        ageText = (TextView) view.findViewById(R.id.tv_age);
        ageSeekBar = (RangeSeekBar) view.findViewById(R.id.range_seekBar);
        femaleCheck.setOnClickListener(this);
        unlimitedCheck.setOnClickListener(this);
        maleCheck.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        LoginInfo loginInfo = AccountHelper.getLoginInfo();
        if (loginInfo != null) {
            // The default targets the opposite gender in the 1/2 coding noted at the gender field:
            // account gender 2 gives 1, and any other value gives 2. Without a login, gender and
            // both ages stay 0.
            gender = loginInfo.gender == 2 ? 1 : 2;
            // Age is the difference in calendar years only, then widened by five years on each
            // side, so an age of 25 gives 20 to 30.
            int age = DateUtils.getYear(System.currentTimeMillis()) - DateUtils.getYear(loginInfo.birthDay);
            ageFrom = age - 5;
            ageTo = age + 5;
        }
        // Both bounds are clamped to 0..50. An age of 3 gives -2..8, clamped to 0..8; an age of 60
        // gives 55..65, clamped to 50..50.
        ageFrom = Math.max(ageFrom, 0);
        ageFrom = Math.min(ageFrom, 50);
        ageTo = Math.max(ageTo, 0);
        ageTo = Math.min(ageTo, 50);

        // The pending selection starts out equal to the committed range.
        selectedAgeFrom = ageFrom;
        selectedAgeTo = ageTo;

        dialog = new AlertDialogWrapper.Builder(this.context)
                .setView(view)
                .build();
    }

    public void show() {
        // Views are refreshed from the committed filter on every show, so edits from an earlier
        // unconfirmed session do not carry over.
        updateViews();
        dialog.show();
        // After showing, the window is stretched to full width, sized to its content, given a
        // transparent background and anchored to the bottom.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    private void updateViews() {
        if (gender == 1) {
            maleCheck.setChecked(true);
            femaleCheck.setChecked(false);
            unlimitedCheck.setChecked(false);

        } else if (gender == 2) {
            femaleCheck.setChecked(true);
            maleCheck.setChecked(false);
            unlimitedCheck.setChecked(false);
        } else {
            maleCheck.setChecked(false);
            femaleCheck.setChecked(false);
            unlimitedCheck.setChecked(true);
        }
        // The format receives the two ages as arguments, lower bound first.
        final String ageFormat = context.getResources().getString(R.string.tips_age_rank_title);
        ageSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Only changes flagged as coming from the user update the pending range and the
                // label, rounded to whole ages.
                if (isFromUser) {
                    selectedAgeFrom = Math.round(min);
                    selectedAgeTo = Math.round(max);
                    ageText.setText(String.format(ageFormat, selectedAgeFrom, selectedAgeTo));
                }
            }

            @Override
            public void b(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void a(RangeSeekBar view, boolean isLeft) {

            }
        });
        // Resets the pending range to the committed one, then moves the bar. The label is written
        // here directly because the listener only updates it when isFromUser is true.
        selectedAgeFrom = ageFrom;
        selectedAgeTo = ageTo;
        ageSeekBar.setValue(ageFrom,ageTo);
        ageText.setText(String.format(ageFormat, ageFrom, ageTo));
    }

    // 0 表示不限性别, 1表示男性 2 表示女性
    private int gender;
    // 年龄的下限
    private int ageFrom;
    // 年龄的上限
    private int ageTo;

    private int selectedAgeFrom;
    private int selectedAgeTo;

    @Override
    public void onClick(View v) {
        // A CheckBox toggles itself before this runs, so each case forces the tapped box back to
        // checked and clears the other two. The three boxes act like radio buttons, and tapping a
        // box that is already checked keeps it checked.
        switch (v.getId()) {
            case R.id.btn_unlimited:
                unlimitedCheck.setChecked(true);
                femaleCheck.setChecked(false);
                maleCheck.setChecked(false);
                break;
            case R.id.btn_male:
                maleCheck.setChecked(true);
                unlimitedCheck.setChecked(false);
                femaleCheck.setChecked(false);
                break;
            case R.id.btn_femle:
                femaleCheck.setChecked(true);
                maleCheck.setChecked(false);
                unlimitedCheck.setChecked(false);
                break;
            case R.id.tv_confirm_ok:
                // Female wins if both boxes are checked; with neither checked, gender becomes 0.
                if (femaleCheck.isChecked()) {
                    gender = 2;
                } else if (maleCheck.isChecked()) {
                    gender = 1;
                } else {
                    gender = 0;
                }
                dialog.dismiss();
                // The pending age range is committed only here, so moving the bar without
                // confirming changes nothing.
                ageFrom = selectedAgeFrom;
                ageTo = selectedAgeTo;
                submitFilter();
                break;
        }
    }

    public void submitFilter() {
        MatchEvent matchEvent = new MatchEvent();
        // The event describes a non-game match with gameId 0 and carries the current uid plus the
        // committed gender and age range. It is passed under start_game_event to the matching
        // page.
        matchEvent.isGameMatch = false;
        matchEvent.gameId = 0;
        matchEvent.uid = AccountHelper.getLoginInfo().uid;
        matchEvent.gender = gender;
        matchEvent.ageFrom = ageFrom;
        matchEvent.ageTo = ageTo;
        Bundle bundle = new Bundle();
        bundle.putParcelable("start_game_event", matchEvent);
        Navigation.startPage(GameMatchingFragment.class.getName(), bundle);
    }
}
