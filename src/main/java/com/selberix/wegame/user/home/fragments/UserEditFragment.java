/*
 * Lets the user edit their profile: name, gender, birthday, city and a draggable grid of photos.
 * An EditPresenter loads and submits the data, then calls back through the View2 methods here to
 * bind fields, add, delete or update photos, and switch between loading, content, error and empty
 * states. Every field edit submits the whole detail built by getCurUserDetail, while photo picks
 * pass through one shared CropPicker before the presenter uploads them. Leaving by back depends on
 * the presenter's photo check or the mCanGoBack flag, and a successful submit is copied into the
 * cached login info.
 */
package com.selberix.wegame.user.home.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.RegisterFragment;
import cn.elravo.svg.view.SVGImageView;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.view.state.StateLayout2;
import com.selberix.library.mvp.view.state.TipView;
import com.selberix.library.util.DateUtils;
import com.selberix.uikit.crop.CropPicker;
import com.selberix.uikit.crop.ResultCallback;
import com.selberix.uikit.dialog.AlertDialogWrapper;
import com.selberix.uikit.dialog2.ListDialog;
import com.selberix.uikit.widget.multistateview.MultiStateView;
import com.selberix.uikit.widget.stateview.StateLayout;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.uikit.widget.toolbar.SubToolBar;
import com.selberix.uikit.widget.toolbar.ToolBarActionListener;
import com.selberix.wegame.core.BundleExtras;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.activity.WegameBaseActivity;
import com.selberix.wegame.core.fragments.WegameMvpFragment;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.user.R;
import com.selberix.wegame.user.home.cards.PhotoActionListener;
import com.selberix.wegame.user.home.cards.ProfileItemView;
import com.selberix.wegame.user.home.model.pojo.PhotoItem;
import com.selberix.wegame.user.home.view.DraggableSquareView;
import com.selberix.wegame.user.open.dto.UserDetailDTO;
import com.selberix.wegame.user.open.dto.UserDetailPhotoDTO;

import java.util.ArrayList;
import java.util.List;

@RegisterFragment(name = "user_edit_fragment")
public class UserEditFragment extends WegameMvpFragment implements UserEditContract.View2, DraggableSquareView.ImageChangesListener {

    /**
     * Set in createPresenter; initView and every listener use it without a null check, so it must
     * exist before initView runs.
     */
    private EditPresenter mPresenter;

    private DraggableSquareView mDraggableSquareView;
    /**
     * Created lazily by the first photo pick and reused afterwards, so onActivityResult can hand
     * crop results to the same picker that started them.
     */
    private CropPicker mCropDialog;
    private StateLayout mStateLayout;
    private ProfileItemView mNameViewHolder;
    private ProfileItemView mGenderViewHolder;
    private ProfileItemView mBirthdayViewHolder;
    private ProfileItemView mLocationViewHolder;
    private SubToolBar mSubToolBar;
    private SVGImageView mIvTips;
    private View mFlTipsContainer;
    /**
     * Mirrors the persisted "user_edit_tips" flag; once it is true, checkShowTips returns early
     * and no banner is set up.
     */
    private boolean mHasShowTips;
    // 为 true 时返回键不再检查照片，直接退出
    private boolean mCanGoBack;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_edit;
    }

    @Override
    public Class getHostActivity() {
        return WegameBaseActivity.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The source value is logged only when the caller passed "editStatsType"; otherwise no
        // "editing_info" event is sent.
        if (getBundleArguments().containsKey("editStatsType")) {
            int editStateType = BundleExtras.getInt(getBundleArguments(), "editStatsType");
            AcLogger.newLog("editing_info").add("from", String.valueOf(editStateType)).commit();
        }
    }

    @Override
    public int getFeature() {
        return FEATURE_IMMERSION_STATUS_BAR;
    }

    @Override
    public void initView() {
        // Any edited field submits the full current detail immediately, not just the changed
        // value.
        ProfileItemView.ItemListener itemChangeListener = new ProfileItemView.ItemListener() {
            @Override
            public void onValueChanged() {
                mPresenter.submitUserDetail(getCurUserDetail());
            }

            @Override
            public void onItemClick(View view) {

            }
        };
        mStateLayout = (StateLayout) $(R.id.state_layout);
        mDraggableSquareView = (DraggableSquareView) $(R.id.ds_photo);
        mSubToolBar = (SubToolBar) $(R.id.sub_toolbar);
        mFlTipsContainer = $(R.id.fl_tips);
        mIvTips = (SVGImageView) $(R.id.tv_tips);

        // Queues a relayout of the photo grid behind the current pass, so the grid is measured
        // again after the view tree settles.
        mDraggableSquareView.post(new Runnable() {
            @Override
            public void run() {
                mDraggableSquareView.requestLayout();
            }
        });
        mDraggableSquareView.setImageChangesListener(this);

        // All four holders share one listener, so an edit in any of them triggers the same full
        // submit.
        mNameViewHolder = new ProfileItemView(this, (ViewGroup) $(R.id.ll_user_name_container), 203, itemChangeListener);
        mGenderViewHolder = new ProfileItemView(this, (ViewGroup) $(R.id.ll_user_gender_container), 204, itemChangeListener);
        mBirthdayViewHolder = new ProfileItemView(this, (ViewGroup) $(R.id.ll_user_birthday_container), 205, itemChangeListener);
        mLocationViewHolder = new ProfileItemView(this, (ViewGroup) $(R.id.ll_user_location_container), 206, itemChangeListener);

        // Retry from the error state only reloads the detail; refreshEditData is not repeated.
        mStateLayout.setOnRetryListener(new StateLayout2.OnRetryListener() {
            @Override
            public void onRetry() {
                mPresenter.loadUserDetail();
            }
        });

        initTooBar();

        // Both calls come after every holder and the grid exist, because the presenter's callbacks
        // bind into them.
        mPresenter.refreshEditData();
        mPresenter.loadUserDetail();

        checkShowTips();
    }

    private void initTooBar() {
        mSubToolBar.setTitle("编辑资料");// 编辑资料
        mSubToolBar.setTiltTextColorRes(R.color.c_t_1);
        mSubToolBar.setLeftSlot1(R.raw.navbar_icon_back);
        // The back icon goes through goBack; the title click is left empty.
        mSubToolBar.setActionListener(new ToolBarActionListener() {
            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onLeftSlot1Click(View view) {
                goBack();
            }
        });
    }

    @Override
    public UserDetailDTO getCurUserDetail() {
        // Builds a fresh DTO from what the views show right now. constel is taken from the
        // birthday holder's display text, and the grid's items go into a new list so the DTO does
        // not share the grid's own list object.
        UserDetailDTO dto = new UserDetailDTO();
        dto.nickName = mNameViewHolder.getContent();
        dto.gender = mGenderViewHolder.getGender();
        dto.genderSetted = mGenderViewHolder.getGenderFlag();
        dto.birthday = mBirthdayViewHolder.getBirthday();
        dto.constel = mBirthdayViewHolder.getBirthdayText();
        dto.city = mLocationViewHolder.getContent();
        List<UserDetailPhotoDTO> list = new ArrayList<>();
        list.addAll(mDraggableSquareView.getPhotoItemList());
        dto.photoList = list;

        return dto;
    }

    /**
     * 检查是否需要显示提示
     */
    private void checkShowTips() {
        SharedPreferences sharedPreferences = WegameCore.getInstance().getDefaultPreferences();
        // The permanent flag is written only by onImageDragSwitch; once set, the banner never
        // returns.
        mHasShowTips = sharedPreferences.getBoolean("user_edit_tips", false);
        if (mHasShowTips) {
            return;
        }
        // Without the flag, the banner is set up only when DateUtils.isNotToday accepts the time
        // stored below; a first visit reads the default 0.
        boolean isShow = DateUtils.isNotToday(sharedPreferences.getLong("user_edit_tips_last_time", 0));
        if (isShow) {
            mIvTips.setSVGDrawable(R.raw.profile_edit_tips);
            mIvTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFlTipsContainer.setVisibility(View.GONE);
                }
            });
            // Hides the banner after 3000 ms even if it is never tapped; tapping it hides it
            // sooner.
            mFlTipsContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFlTipsContainer.setVisibility(View.GONE);
                }
            }, 3000L);
            // The time is saved as soon as the banner is scheduled, not when it hides.
            sharedPreferences.edit().putLong("user_edit_tips_last_time", System.currentTimeMillis()).apply();
        }
    }

    @Override
    public void onBindEditData(UserDetailDTO dto) {
        // A null dto leaves every view unchanged and installs no photo listener.
        if (dto != null) {
            mNameViewHolder.setContent(dto.nickName);
            mGenderViewHolder.setGender(dto.gender, dto.genderSetted);
            mBirthdayViewHolder.setBirthday(dto.birthday);
            mLocationViewHolder.setContent(dto.city);

            // Every grid slot is rewritten. With, say, 6 slots and 2 server photos, slots 0 and 1
            // receive those photos, and slots 2 to 5 receive empty items indexed 2 to 5. An empty
            // or null list leaves the grid as it was.
            if (dto.photoList != null && !dto.photoList.isEmpty()) {
                for (int i = 0; i < mDraggableSquareView.getImageSetSize(); i++) {
                    PhotoItem photoItem;
                    if (i < dto.photoList.size()) {
                        // Converted items keep the server's index, not the loop counter i; only
                        // the empty fillers use i.
                        photoItem = toPhotoItem(dto.photoList.get(i));
                    } else {
                        photoItem = new PhotoItem();
                        photoItem.index = i;
                    }
                    mDraggableSquareView.updatePhotoItem(photoItem);
                }
            }

            // set photo listener
            mDraggableSquareView.setPhotoItemListener(new PhotoActionListener() {
                @Override
                public void onAddPhoto() {
                    selectPhoto();
                }

                @Override
                public void onPhotoSelected(PhotoItem item) {
                    showReUploadPhotoDialog(item);
                }

                @Override
                public void onPhotoDeleted(PhotoItem item) {
                    showReplacePhotoDialog(item);
                }
            });
        }
    }

    @Override
    public void addPhoto(PhotoItem photo) {
        // New photos are inserted at position 0, ahead of the existing ones.
        mDraggableSquareView.addPhotoItem(0, photo, false);
    }

    @Override
    public void delPhoto(PhotoItem photo) {
        mDraggableSquareView.removePhotoItem(photo);
    }

    @Override
    public void updatePhoto(PhotoItem photo) {
        mDraggableSquareView.updatePhotoItem(photo);
    }

    private PhotoItem toPhotoItem(UserDetailPhotoDTO photoDTO) {
        // Only the index and URL are carried over into the grid item.
        PhotoItem photoItem = new PhotoItem();
        photoItem.index = photoDTO.index;
        photoItem.photoUrl = photoDTO.photoUrl;
        return photoItem;
    }

    @Override
    public MvpPresenter createPresenter() {
        mPresenter = new EditPresenter();
        return mPresenter;
    }

    @Override
    public void showSubmitResult(boolean success, UserDetailDTO userDetail, String errorMsg) {
        // Even on success a non-empty message is toasted. The detail is stored as the result
        // bundle, and if the fragment is no longer added, the result listener is fired right here.
        if (success) {
            if (!TextUtils.isEmpty(errorMsg)) {
                WGToast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
            Bundle flatBundle = new Bundle();
            flatBundle.putParcelable("user_detail", userDetail);
            setResultBundle(flatBundle);
            if (!isAdded()) {
                if (getResultListener() != null) {
                    getResultListener().performOnResult();
                }
            }

            // 更新登录信息
            LoginInfo loginInfo = AccountHelper.getLoginInfo();
            // Syncs the cached login with the saved profile. completed is set to 1 after every
            // successful submit.
            loginInfo.gender = userDetail.gender;
            // The first photo whose URL starts with "http" becomes the avatar, which skips local
            // paths. If none qualifies the old avatar stays, and only an empty avatar falls back
            // to userDetail.avatarUrl.
            for (UserDetailPhotoDTO item : userDetail.photoList) {
                if (!TextUtils.isEmpty(item.photoUrl) && item.photoUrl.startsWith("http")) {
                    loginInfo.avatar = item.photoUrl;
                    break;
                }
            }
            if (TextUtils.isEmpty(loginInfo.avatar)) {
                loginInfo.avatar = userDetail.avatarUrl;
            }
            loginInfo.nickName = userDetail.nickName;
            loginInfo.birthDay = userDetail.birthday;
            loginInfo.completed = 1;
            AccountHelper.updateLoginInfo(loginInfo);
        } else {
            // On failure only the message is shown; the result bundle and the login info stay
            // untouched.
            if (!TextUtils.isEmpty(errorMsg)) {
                WGToast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void selectPhoto() {
        if (mCropDialog == null) {
            mCropDialog = new CropPicker(this);
        }
        mCropDialog.pick(new ResultCallback() {
            @Override
            public void onResult(Bundle data) {
                // A null bundle from the picker is ignored, so nothing is added or uploaded.
                if (data == null) {
                    return;
                }
                String filePath = data.getString("output_filepath");
                mPresenter.addAndUploadPhoto(filePath);
            }
        });
    }

    /**
     * @param targetPhotoItem 指定要替换的照片，再次被选择的照片会替换掉当前，最终实现是换图
     */
    private void selectPhotoForReplace(PhotoItem targetPhotoItem) {
        if (mCropDialog == null) {
            mCropDialog = new CropPicker(this);
        }
        mCropDialog.pick(new ResultCallback() {
            @Override
            public void onResult(Bundle data) {
                if (data == null) {
                    return;
                }
                String filePath = data.getString("output_filepath");
                // The target item goes to the presenter along with the new file, so that photo is
                // swapped rather than a new one added.
                mPresenter.reuploadPhoto(targetPhotoItem, filePath);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only once a picker has been created; before any pick they are
        // dropped.
        if (mCropDialog != null) {
            mCropDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Outside the content state (loading, error or empty), back skips the photo check and
        // saving.
        if (mStateLayout.getViewState() != MultiStateView.VIEW_STATE_CONTENT) {
            return super.onBackPressed();
        }
        // mCanGoBack is set only by the negative buttons of the two dialogs below. It bypasses the
        // photo check, but changed photos are still saved.
        if (mCanGoBack) {
            checkBackSubmit();
            return super.onBackPressed();
        }
        // When the presenter's check returns true, back is consumed and the page stays open.
        if (mPresenter.checkPhotosBeforeSave()) {
            mCanGoBack = false;
            return true;
        }
        checkBackSubmit();
        return super.onBackPressed();
    }

    private void checkBackSubmit() {
        // 如果修改了，保存
        if (mDraggableSquareView.isPhotoChanged()) {
            mPresenter.submitUserDetail(getCurUserDetail());
        }
    }

    @Override
    public void showReUploadPhotoDialog(final List<PhotoItem> photoItemList) {
        // "Give up" sets mCanGoBack before goBack, so the next back skips the photo check. "Retry"
        // re-uploads the same list.
        new AlertDialogWrapper.Builder(getActivity())
                .setMessage("图片无法上传")
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mCanGoBack = true;
                        goBack();
                    }
                })
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mPresenter.uploadPhotos(photoItemList);
                    }
                })
                .buildCustomAndShow();
    }

    @Override
    public void showUploadPhotoTipsDialog() {
        // Declining sets mCanGoBack and leaves; accepting opens the picker, and the user stays on
        // the page.
        new AlertDialogWrapper.Builder(getActivity())
                .setMessage("听说上传了头像的人\n运气更好")
                .setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mCanGoBack = true;
                        goBack();
                    }
                })
                .setPositiveButton("上传头像", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        selectPhoto();
                    }
                })
                .buildCustomAndShow();
    }

    /**
     * 照片操作弹窗：重新上传，照片多于一张时可删除
     */
    private void showReUploadPhotoDialog(final PhotoItem item) {
        // The menu is built on the engine's current activity, not getActivity(). Item 0 re-uploads
        // this same photo.
        final ListDialog.ListDialogBuilder listDialogBuilder = new ListDialog
                .ListDialogBuilder(GenericFramework.getInstance().getEngine().getCurrentActivity()).addListItem(new ListDialog.ListItem(0, "重新上传", new ListDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(ListDialog listDialog, ListDialog.ListItem listItem) {
                        mPresenter.uploadPhoto(item);
                    }
                }));
        // Delete is offered only with more than one photo, so these menus never remove the last
        // photo.
        if (getPhotoCount() > 1) {
            listDialogBuilder.addListItem(new ListDialog.ListItem(1, "删除", new ListDialog.ItemClickListener() {
                @Override
                public void onItemClick(ListDialog listDialog, ListDialog.ListItem listItem) {
                    mPresenter.deletePhoto(item);
                }
            }));
        }

        listDialogBuilder.setCancelable(true).create().show();
    }

    /**
     * 照片操作弹窗：更换，照片多于一张时可删除
     */
    private void showReplacePhotoDialog(final PhotoItem item) {
        final ListDialog.ListDialogBuilder listDialogBuilder = new ListDialog
                .ListDialogBuilder(GenericFramework.getInstance().getEngine().getCurrentActivity()).addListItem(new ListDialog.ListItem(0, "更换", new ListDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(ListDialog listDialog, ListDialog.ListItem listItem) {
                        selectPhotoForReplace(item);
                    }
                }));
        if (getPhotoCount() > 1) {
            listDialogBuilder.addListItem(new ListDialog.ListItem(1, "删除", new ListDialog.ItemClickListener() {
                @Override
                public void onItemClick(ListDialog listDialog, ListDialog.ListItem listItem) {
                    mPresenter.deletePhoto(item);
                }
            }));
        }

        listDialogBuilder.setCancelable(true).create().show();
    }

    @Override
    public int getPhotoCount() {
        return mDraggableSquareView.getPhotoCount();
    }

    @Override
    public List<PhotoItem> getPhotoItemList() {
        return mDraggableSquareView.getPhotoItemList();
    }

    @Override
    public void setSwitchPhoto(boolean isEnable) {
        mDraggableSquareView.setSwitchPhoto(isEnable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only the location holder receives permission results; others are dropped.
        if (mLocationViewHolder != null) {
            mLocationViewHolder.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void showLoadingState() {
        // The state methods null-check the layout because the presenter may call them before
        // initView has found it.
        if (mStateLayout != null) {
            mStateLayout.showLoadingState();
        }
    }

    @Override
    public void showContentState() {
        if (mStateLayout != null) {
            mStateLayout.showContentState();
            // Relayouts the grid once content is shown, so the photo squares are measured in their
            // visible state.
            mDraggableSquareView.post(new Runnable() {
                @Override
                public void run() {
                    mDraggableSquareView.requestLayout();
                }
            });
        }
    }

    @Override
    public void showErrorState() {
        if (mStateLayout != null) {
            mStateLayout.showErrorState();
        }
    }

    @Override
    public void showEmptyState() {
        if (mStateLayout != null) {
            mStateLayout.showEmptyState();
        }
    }

    @Override
    public int getViewState() {
        // Reports 0 when no layout exists yet.
        return mStateLayout != null ? mStateLayout.getViewState() : 0;
    }

    @Override
    public void setViewState(int viewState) {
        if (mStateLayout != null) {
            mStateLayout.setViewState(viewState);
        }
    }

    @Nullable
    @Override
    public TipView getTipView(int state) {
        if (mStateLayout != null) {
            return mStateLayout.getTipView(state);
        }
        return null;
    }

    @Override
    public void setOnRetryListener(StateLayout2.OnRetryListener l) {
        if (mStateLayout != null) {
            mStateLayout.setOnRetryListener(l);
        }
    }

    @Override
    public void addOnStateChangeListener(StateLayout2.OnStateChangeListener l) {
        if (mStateLayout != null) {
            mStateLayout.addOnStateChangeListener(l);
        }
    }

    @Override
    public void removeOnStateChangeListener(StateLayout2.OnStateChangeListener l) {
        if (mStateLayout != null) {
            mStateLayout.removeOnStateChangeListener(l);
        }
    }

    /**
     * Image add, edit and delete events from the grid are ignored; only drag switches are handled.
     */
    @Override
    public void onImageAdded(PhotoItem data) {
    }

    @Override
    public void onImageEdited(PhotoItem data) {
    }

    @Override
    public void onImageDeleted(PhotoItem data) {
    }

    @Override
    public void onImageDragSwitch() {
        // The first drag persists the flag, so checkShowTips returns early on every later visit.
        if (!mHasShowTips) {
            mHasShowTips = true;
            WegameCore.getInstance().getDefaultPreferences().edit().putBoolean("user_edit_tips", true).apply();
        }
    }
}
