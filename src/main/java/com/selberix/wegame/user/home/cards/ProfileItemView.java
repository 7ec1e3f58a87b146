/*
 * Binds one editable row of a profile card: one of four item codes picks the row's title and the
 * editor that a click opens, either a nickname dialog, a gender picker, a birthday date picker or
 * a location dialog. Each editor writes its result into the row's content view and then calls the
 * listener's onValueChanged, so the owner reads the new values back through the getters. Gender
 * and birthday also keep their raw values in fields next to the displayed text. Before a click can
 * open the birthday picker, setBirthday has to be called, and the hosting fragment has to forward
 * permission results to onRequestPermissionsResult.
 */
package com.selberix.wegame.user.home.cards;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.elravo.svg.SvgDrawable;
import cn.elravo.svg.SvgResources;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.util.DateUtils;
import com.selberix.uikit.dialog.AlertDialogWrapper;
import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.uikit.permission.PermissionHelper;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.widget.datepicker.DatePickerDialog;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.core.platformadapter.location.LocationReporter;
import com.selberix.wegame.core.profile.ProfileTextUtils;
import com.selberix.wegame.text.TextLengthUtil;
import com.selberix.wegame.user.R;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * One instance wraps one row view; the dialogs, the picker and the location reporter are created
 * lazily and reused for the life of the instance.
 */
public class ProfileItemView {

    private TextView titleView;
    private TextView contentView;

    /**
     * The item code chosen at construction; 203 to 206 get a title and an editor, and any other
     * value leaves the title unset and makes clicks do nothing but notify the listener.
     */
    private int itemType;

    private Fragment fragment;
    private PermissionHelper permissionHelper;
    private DatePickerDialog birthdayPicker;
    private AlertDialogWrapper nameDialog;
    private AlertDialogWrapper genderDialog;
    private AlertDialogWrapper locationDialog;
    private ItemListener listener;

    /**
     * Committed gender value, changed only through setGender, which the gender dialog's submit
     * button also calls.
     */
    private int gender;
    /**
     * Selection made inside the open gender dialog; it starts equal to gender on each show and is
     * committed only when submit is pressed, so dismissing the dialog discards it.
     */
    private int pendingGender;
    /**
     * Opaque flag stored alongside gender; the gender dialog opens only while it is 0, and submit
     * passes it through unchanged.
     */
    private int genderFlag;
    /**
     * Birth time in milliseconds, set by setBirthday or by the date picker callback.
     */
    private long birthday;
    /**
     * Holds only the zodiac part of the displayed birthday label, not the age, and stays empty
     * until a birthday is set.
     */
    private String birthdayText = "";

    private LocationReporter locationHelper;
    private View nameDialogView;

    /**
     * The listener parameter is captured directly by the click handler below, while the field is
     * what the dialogs use; both refer to the same object.
     */
    public ProfileItemView(Fragment fragment, ViewGroup itemView, int itemType, ItemListener listener) {
        this.fragment = fragment;
        this.itemType = itemType;
        this.listener = listener;

        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        contentView = (TextView) itemView.findViewById(R.id.tv_content);

        switch (this.itemType) {
            case 203:
                titleView.setText("用户昵称");
                break;
            case 204:
                titleView.setText("性别");
                break;
            case 205:
                titleView.setText("生日");
                break;
            case 206:
                titleView.setText("所在地");
                break;
        }
        // On the gender row the arrow icon is tinted transparent rather than removed, so it keeps
        // its intrinsic size and the content text lines up with the other rows.
        SvgDrawable arrowDrawable = SvgResources.getDrawable(R.raw.icon_arrow_right);
        if (this.itemType == 204) {
            arrowDrawable.setColor(Color.TRANSPARENT);
        }
        contentView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);

        // The row's own editor is opened before the listener hears about the click, so onItemClick
        // runs with the dialog already showing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
                if (listener != null) {
                    listener.onItemClick(v);
                }
            }
        });
    }

    public void setContent(String text) {
        contentView.setText(text);
    }

    /**
     * Returns an empty string instead of null when the view has no text.
     */
    public String getContent() {
        return contentView.getText() != null ? contentView.getText().toString()
                : "";
    }

    public int getGender() {
        return gender;
    }

    public int getGenderFlag() {
        return genderFlag;
    }

    /**
     * Updates both fields and the displayed label together; ProfileTextUtils turns the numeric
     * gender into text.
     */
    public void setGender(int gender, int genderFlag) {
        this.gender = gender;
        this.genderFlag = genderFlag;
        setContent(ProfileTextUtils.getGenderText(gender));
    }

    public long getBirthday() {
        return birthday;
    }

    /**
     * Must be called before the birthday row can open anything, since the picker only exists after
     * this call; each call builds a fresh picker seeded with the new date.
     */
    public void setBirthday(long birthday) {
        this.birthday = birthday;
        int year = (DateUtils.getYear(birthday));
        int month = DateUtils.getMonth(birthday);
        int day = DateUtils.getMonthDay(birthday);
        updateBirthdayText(year, month, day);

        // The picker is tied to whatever activity is current at call time, so calling setBirthday
        // before an activity is in front would leave it bound to the wrong or a null activity.
        birthdayPicker = new DatePickerDialog(GenericFramework.getInstance().getEngine().getCurrentActivity(), 0,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The stored value comes from the picker's own millisecond reading rather
                        // than being rebuilt from the three callback arguments.
                        ProfileItemView.this.birthday = birthdayPicker.getDateInMillis();
                        updateBirthdayText(year, month, dayOfMonth);
                        if (listener != null) {
                            listener.onValueChanged();
                        }
                        AcLogger.newEvent("modify_age").commit();
                    }
                },
                year, month, day);

        // Caps selection at the current moment, so future birthdays cannot be picked.
        birthdayPicker.setMaxDate(System.currentTimeMillis());
    }

    // Shows "<age>岁 | <zodiac>"; month is zero-based.
    private void updateBirthdayText(int year, int month, int day) {
        // Age is the plain difference of calendar years, so a birth year of Y read in year Y+25
        // shows 25 no matter where in the year the birthday falls.
        int currentYear = DateUtils.getYear(System.currentTimeMillis());
        int age = currentYear - year;
        // Adding 1 converts to a one-based month, so month 2 with day 21 becomes a zodiac lookup
        // for (3, 21).
        birthdayText = ProfileTextUtils.getZodiacByDate(month + 1, day);
        String zodiac = age + "岁 | " + birthdayText;
        contentView.setText(zodiac);
    }

    public String getBirthdayText() {
        return birthdayText;
    }

    /**
     * Dispatches on the item code; the listener notification happens in the constructor's click
     * handler after this returns.
     */
    private void handleClick() {
        switch (itemType) {
            case 203:
                showNameDialog();
                break;
            // The type logged is 1 when the dialog opened and 0 when the flag blocked it, so the
            // event records blocked attempts too.
            case 204:
                int type = 0;
                // Gender can only be chosen while the flag is still 0
                if (genderFlag == 0) {
                    showGenderDialog();
                    AcLogger.newEvent("chose_sex_show").put("pos", "1").commit();
                    type = 1;
                }
                AcLogger.newEvent("modify_sex").put("type", String.valueOf(type)).commit();
                break;
            // Without a prior setBirthday the picker is null and the click silently does nothing.
            case 205:
                if (birthdayPicker != null) {
                    birthdayPicker.show();
                }
                break;
            case 206:
                showLocationDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog and its inflated view are built once and reused; the parts that depend on the
     * current text, namely prefill, save handler and window layout, are redone on every show.
     */
    private void showNameDialog() {
        Activity activity = GenericFramework.getInstance().getEngine().getCurrentActivity();
        // Remembered before the build so the text watcher below is attached only on the first
        // show; adding a watcher on every show would stack duplicates that all run per keystroke.
        final boolean firstBuild = nameDialog == null;
        if (nameDialog == null) {
            nameDialogView = LayoutInflater.from(contentView.getContext()).inflate(R.layout.layout_apply_friend_dialog, null);
            nameDialog = new AlertDialogWrapper.Builder(activity)
                    .setView(nameDialogView)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Clearing focus first and then hiding the keyboard in a posted
                            // runnable lets the dismissal finish before the input method is asked
                            // to close.
                            EditText editText = (EditText) nameDialogView.findViewById(R.id.et_content);
                            editText.clearFocus();
                            // The activity is the one captured when the dialog was first built, so
                            // later dismissals hide the keyboard through that same activity.
                            titleView.post(new Runnable() {
                                @Override
                                public void run() {
                                    UiUtils.hideSoftInputFromActivity(activity);
                                }
                            });
                        }
                    })
                    .build();

            nameDialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nameDialog.dismiss();
                }
            });
        }

        final EditText editText = (EditText) nameDialogView.findViewById(R.id.et_content);
        // An empty row leaves the field as it was, so text typed in an earlier unsaved session can
        // still be there on the next open.
        if (!TextUtils.isEmpty(contentView.getText())) {
            editText.setText(contentView.getText());
            editText.setSelection(editText.getText().length());
        }

        // Every edit passes the editable through the whitespace step while it changes and the
        // limit step afterwards, both from TextLengthUtil.
        if (firstBuild) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = editText.getText();
                if (editable != null) {
                    TextLengthUtil.stripWhitespace(editable, editText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                TextLengthUtil.truncateToLimit(s);
            }
        });
        }

        TextView save = (TextView) nameDialogView.findViewById(R.id.tv_send);
        save.setText("保存");
        // Re-registering replaces the previous handler, so each show binds the save action to the
        // current editText.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editText.getText().toString();
                // A name shorter than two characters, including an empty one, keeps the dialog
                // open and shows a toast instead of saving.
                if (!TextUtils.isEmpty(name) && name.length() >= 2) {
                    contentView.setText(name);
                    nameDialog.dismiss();
                    if (listener != null) {
                        listener.onValueChanged();
                    }
                    AcLogger.newEvent("modify_name").commit();
                } else {
                    WGToast.makeText(editText.getContext(), "昵称最少2个字", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Window background and size are changed only after show, and this repeats on every show;
        // the name dialog spans the full width and sits at the bottom of the screen.
        nameDialog.show();
        Window alertDialogWindow = nameDialog.getWindow();
        alertDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams layoutParams = alertDialogWindow.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        alertDialogWindow.setAttributes(layoutParams);
        alertDialogWindow.setGravity(Gravity.BOTTOM);

        // Posting delays the keyboard request until after the dialog window has been laid out, so
        // the edit field can take input focus.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                UiUtils.showKeyboard(activity, nameDialogView.findViewById(R.id.et_content));
            }
        });

    }

    /**
     * Builds the location reporter and the dialog once; the reporter only runs after the reset
     * button's permission request succeeds.
     */
    private void showLocationDialog() {
        Activity activity = GenericFramework.getInstance().getEngine().getCurrentActivity();

        if (locationHelper == null) {

            locationHelper = new LocationReporter(activity);
            locationHelper.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // Only a non-null result with error code 0 is used: it writes the city, stops
                    // further updates and notifies the listener, while failed fixes are ignored
                    // and updates keep running.
                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                        contentView.setText(aMapLocation.getCity());
                        locationHelper.stop();
                        if (listener != null) {
                            listener.onValueChanged();
                        }
                    }
                }
            });
        }

        if (locationDialog == null) {
            View locationDialogView = LayoutInflater.from(activity).inflate(R.layout.layout_location_card_dialog, null);
            TextView reset = (TextView) locationDialogView.findViewById(R.id.tv_reset_location);
            TextView clear = (TextView) locationDialogView.findViewById(R.id.tv_clear_location);

            locationDialog = new AlertDialogWrapper.Builder(activity)
                    .setView(locationDialogView)
                    .build();

            // Reset dismisses the dialog right after starting the permission request; the new city
            // arrives later through the location listener.
            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestLocationPermission();
                    locationDialog.dismiss();
                }
            });
            // Clear empties the row and reports the change right away, without touching the
            // location reporter.
            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contentView.setText("");
                    locationDialog.dismiss();
                    if (listener != null) {
                        listener.onValueChanged();
                    }
                }
            });
        }

        locationDialog.show();
        Window alertDialogWindow = locationDialog.getWindow();
        alertDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams layoutParams = alertDialogWindow.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        alertDialogWindow.setAttributes(layoutParams);
        alertDialogWindow.setGravity(Gravity.CENTER);
    }

    // Restarts location updates once the location permissions are granted.
    private void requestLocationPermission() {
        // The helper is built once with this fragment, so permission results reach it only when
        // the fragment forwards them to onRequestPermissionsResult.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(fragment, new PermissionHelper.PermissionCallback() {
                @Override
                public void onWaitingForUserManualConfig() {

                }

                @Override
                public void onPermissionRequestSuccess(String[] permissions) {
                    if (locationHelper != null) {
                        // Stopping before starting restarts updates cleanly even if an earlier
                        // request left the reporter running.
                        locationHelper.stop();
                        locationHelper.start();
                    }
                }

                @Override
                public void onPermissionRequestCanceled(String[] cancelPermissions) {

                }
            });
        }
        // Requests coarse, fine and extra-command location permissions together; the success
        // callback above restarts location updates.
        permissionHelper.checkAndRequestPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
    }

    /**
     * The hosting fragment must forward its permission results here; before the first reset click
     * the helper is null and the call does nothing.
     */
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Gender values: 1 = male, 2 = female, anything else = not set.
    private void showGenderDialog() {
        // Both the pending choice and the initial animation state come from the committed gender,
        // so each open starts from the saved value and not from an earlier unsubmitted pick.
        int tempGender = gender;
        pendingGender = tempGender;
        if (genderDialog == null) {
            Activity activity = GenericFramework.getInstance().getEngine().getCurrentActivity();
            View genderDialogView = LayoutInflater.from(activity).inflate(R.layout.layout_gender_dialog, null);

            View submit = genderDialogView.findViewById(R.id.tv_submit);
            View male = genderDialogView.findViewById(R.id.ll_male_container);
            View female = genderDialogView.findViewById(R.id.ll_female_container);

            // The four animation views are kept in fields because the reset code after this block
            // needs them on every show, long after the dialog was built.
            maleSelAnim = (WGLottieAnimationView) genderDialogView.findViewById(R.id.lt_male_sel);
            maleUnselAnim = (WGLottieAnimationView) genderDialogView.findViewById(R.id.lt_male_unsel);
            femaleSelAnim = (WGLottieAnimationView) genderDialogView.findViewById(R.id.lt_female_sel);
            femaleUnselAnim = (WGLottieAnimationView) genderDialogView.findViewById(R.id.lt_female_unsel);

            male.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored while either selected animation is still playing or when
                    // this gender is already pending, which keeps two transitions from
                    // overlapping.
                    if (maleSelAnim.isAnimating() || femaleSelAnim.isAnimating() || pendingGender == ProfileTextUtils.GENDER_MALE) {
                        return;
                    }
                    maleUnselAnim.setVisibility(View.GONE);
                    maleSelAnim.setVisibility(View.VISIBLE);
                    pendingGender = ProfileTextUtils.GENDER_MALE;

                    maleSelAnim.setSpeed(1f);
                    maleSelAnim.playReverse();

                    // If the other gender's selected animation is showing, it plays forward at
                    // speed 1.5 to undo its selection; otherwise the other gender's unselected
                    // animation plays.
                    if (femaleSelAnim.getVisibility() == View.VISIBLE) {
                        femaleSelAnim.setSpeed(1.5f);
                        femaleSelAnim.playForward();
                    } else {
                        femaleUnselAnim.playAnimation();
                    }
                }
            });

            female.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (maleSelAnim.isAnimating() || femaleSelAnim.isAnimating() || pendingGender == ProfileTextUtils.GENDER_FEMALE) {
                        return;
                    }
                    femaleUnselAnim.setVisibility(View.GONE);
                    femaleSelAnim.setVisibility(View.VISIBLE);
                    pendingGender = ProfileTextUtils.GENDER_FEMALE;

                    femaleSelAnim.setSpeed(1f);
                    femaleSelAnim.playReverse();

                    if (maleSelAnim.getVisibility() == View.VISIBLE) {
                        maleSelAnim.setSpeed(1.5f);
                        maleSelAnim.playForward();
                    } else {
                        maleUnselAnim.playAnimation();
                    }
                }
            });

            // Dismissing by any route, whether submit or tapping outside, cancels all four
            // animations so none keeps running in a hidden window.
            genderDialog = new AlertDialogWrapper.Builder(activity)
                    .setView(genderDialogView)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            maleSelAnim.cancelAnimation();
                            femaleSelAnim.cancelAnimation();
                            maleUnselAnim.cancelAnimation();
                            femaleUnselAnim.cancelAnimation();
                        }
                    })
                    .build();

            // Submit commits pendingGender through setGender, keeps the existing flag, closes the
            // dialog and notifies the listener before logging.
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type = 0;
                    // ismodify is 0 when the choice did not change, otherwise 1 for male and 2 for
                    // any other pending value.
                    if (gender != pendingGender) {
                        type = pendingGender == ProfileTextUtils.GENDER_MALE ? 1 : 2;
                    }

                    setGender(pendingGender, genderFlag);
                    genderDialog.dismiss();
                    if (listener != null) {
                        listener.onValueChanged();
                    }
                    // The chose_sex event is logged only for male or female; an unset value
                    // commits silently.
                    if (pendingGender == ProfileTextUtils.GENDER_MALE || pendingGender == ProfileTextUtils.GENDER_FEMALE) {
                        AcLogger.newEvent("chose_sex")
                                .put("sex", pendingGender == ProfileTextUtils.GENDER_MALE ? "male" : "female")
                                .put("pos", "1")
                                .commit();
                    }
                    AcLogger.newEvent("modify_sex")
                            .put("ismodify", String.valueOf(type))
                            .commit();

                }
            });
        }

        // Any selected animation whose speed was left negative is flipped back, so the progress
        // values set below start from a positive speed.
        if (maleSelAnim.getSpeed() < 0) {
            maleSelAnim.reverseAnimationSpeed();
        }
        if (femaleSelAnim.getSpeed() < 0) {
            femaleSelAnim.reverseAnimationSpeed();
        }

        // A committed gender shows both selected animations, with progress 0.99 on the chosen side
        // and 0 on the other; an unset gender shows both unselected animations at progress 0.
        if (tempGender == ProfileTextUtils.GENDER_MALE) {
            maleSelAnim.setProgress(0.99f);
            femaleSelAnim.setProgress(0f);
            maleSelAnim.setVisibility(View.VISIBLE);
            maleUnselAnim.setVisibility(View.GONE);
            femaleSelAnim.setVisibility(View.VISIBLE);
            femaleUnselAnim.setVisibility(View.GONE);
        } else if (tempGender == ProfileTextUtils.GENDER_FEMALE) {
            femaleSelAnim.setProgress(0.99f);
            maleSelAnim.setProgress(0f);
            femaleSelAnim.setVisibility(View.VISIBLE);
            femaleUnselAnim.setVisibility(View.GONE);
            maleSelAnim.setVisibility(View.VISIBLE);
            maleUnselAnim.setVisibility(View.GONE);
        } else {
            maleUnselAnim.setProgress(0f);
            femaleUnselAnim.setProgress(0f);
            maleSelAnim.setVisibility(View.GONE);
            maleUnselAnim.setVisibility(View.VISIBLE);
            femaleSelAnim.setVisibility(View.GONE);
            femaleUnselAnim.setVisibility(View.VISIBLE);
        }

        // As with the other dialogs, window styling is applied after show; this one is full width
        // and centered.
        genderDialog.show();

        Window alertDialogWindow = genderDialog.getWindow();
        alertDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams layoutParams = alertDialogWindow.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        alertDialogWindow.setAttributes(layoutParams);
        alertDialogWindow.setGravity(Gravity.CENTER);
    }

    /**
     * Null until the gender dialog is first built; only showGenderDialog and the handlers it
     * creates read them.
     */
    private WGLottieAnimationView maleSelAnim;
    private WGLottieAnimationView maleUnselAnim;
    private WGLottieAnimationView femaleSelAnim;
    private WGLottieAnimationView femaleUnselAnim;

    /**
     * Callback from the row to its owner: onValueChanged fires after any editor commits a value,
     * and onItemClick fires on every row click.
     */
    public interface ItemListener {

        void onValueChanged();

        void onItemClick(View v);
    }

}
