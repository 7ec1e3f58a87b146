/*
 * Add-friend screen. It finds another user by numeric uid and shares an invite link. It starts in
 * a normal state with a fake input, the user's own uid and share buttons. Tapping the fake input
 * switches to an active state with a real input field and the keyboard; cancel or back switches
 * back. Submitting parses the text as a long and hands it to SearchUserPresenter, which opens the
 * user's page or asks this fragment to toast. QQ sharing first requests storage permissions and
 * shares from the permission callback; the other platforms share at once.
 */
package com.selberix.wegame.user.relation.search;

import android.Manifest;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.RegisterFragment;

import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.uikit.base.DrawableHelper;
import com.selberix.uikit.permission.PermissionHelper;
import com.selberix.uikit.tool.DeviceUtils;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.tool.span.SpanTextBuilder;
import com.selberix.uikit.widget.textview.DrawableCenterTextView;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.uikit.widget.toolbar.SubToolBar;
import com.selberix.uikit.widget.toolbar.ToolBarActionListener;
import com.selberix.wegame.core.fragments.WegameMvpFragment;
import com.selberix.wegame.core.platformadapter.config.ConfigService;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.share.ShareManager;
import com.selberix.wegame.core.service2.ServiceLocator;
import com.selberix.wegame.user.R;

/**
 * @description 搜索页面
 * @see SearchContract.SearchPresenter
 * @see SearchUserPresenter
 */
@RegisterFragment(name = "search_user_fragment")
public class SearchUserFragment extends WegameMvpFragment implements PermissionHelper.PermissionCallback, SearchContract.SearchView {

    private PermissionHelper permissionHelper;
    private SubToolBar mSubToolBar;
    private LinearLayout mLlSearchNormal;
    private LinearLayout mLlSearchActive;
    private EditText mEtInputUid;
    private DrawableCenterTextView mTvFakeInput;
    /**
     * Share payload fields. They are filled in initBottomShare and read by the share click
     * handlers and by onPermissionRequestSuccess, so they must be set before any share button can
     * be tapped.
     */
    private long mUid;
    private String mTitle;
    private String mContent;
    private int mImage;
    private String mShareUrl;
    /**
     * Kept with its concrete type so that search() can call searchByUid; it is assigned in
     * createPresenter.
     */
    private SearchUserPresenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_user;
    }

    @Override
    public MvpPresenter createPresenter() {
        mPresenter = new SearchUserPresenter();
        return mPresenter;
    }

    @Override
    public int getFeature() {
        // Works with the status-bar spacer that initSearchActiveView sizes for the active search
        // layout.
        return FEATURE_IMMERSION_STATUS_BAR;
    }

    @Override
    public void initView() {
        // Created before anything else because the QQ button and onRequestPermissionsResult both
        // use it.
        permissionHelper = new PermissionHelper(this, this);
        // 初始化 toolBar
        initToolBar();
        mLlSearchActive = (LinearLayout) $(R.id.layout_search_active);
        mLlSearchNormal = (LinearLayout) $(R.id.layout_search_normal);
        mTvFakeInput = (DrawableCenterTextView) $(R.id.tv_fake_input);
        mTvFakeInput.setCompoundDrawablesWithIntrinsicBounds(DrawableHelper.loadDrawable(getContext(), R.raw.searchbar_icon_search), null, null, null);
        mTvFakeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchActive();
            }
        });
        TextView tvMyUid = (TextView) $(R.id.tv_my_uid);
        // Shows 0 when no one is logged in.
        long uid = AccountHelper.getLoginInfo() == null ? 0 : AccountHelper.getLoginInfo().uid;
        // Formats the my-uid string resource with the uid, then colors the uid digits in the main
        // color.
        SpanTextBuilder spanTextBuilder = new SpanTextBuilder(getContext(), getContext().getString(R.string.my_uid, String.valueOf(uid)));
        spanTextBuilder.setColor(ContextCompat.getColor(getContext(), R.color.c_main));
        spanTextBuilder.colorText(String.valueOf(uid));
        tvMyUid.setText(spanTextBuilder.getSpannable());
        ImageView ivArrowRight = (ImageView) $(R.id.iv_arrow_right);
        ivArrowRight.setImageDrawable(DrawableHelper.loadDrawable(getContext(), R.raw.icon_arrow_right));
        // 初始化通过即使号搜索视图
        initSearchActiveView();
        // 初始化底部分享
        initBottomShare();
    }

    private void initToolBar() {
        mSubToolBar = (SubToolBar) $(R.id.sub_toolbar);
        mSubToolBar.setLeftSlot1(DrawableHelper.loadDrawable(getContext(), R.raw.navbar_icon_back));
        mSubToolBar.setTitle("添加好友");
        mSubToolBar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.c_t_1));
        mSubToolBar.setActionListener(new ToolBarActionListener() {
            @Override
            public void onLeftSlot1Click(View v) {
                goBack();
            }
        });
    }

    private void initBottomShare() {
        TextView tvWechat = (TextView) $(R.id.tv_bottom_wechat);
        TextView tvQq = (TextView) $(R.id.tv_bottom_qq);
        TextView tvFriendCircle = (TextView) $(R.id.tv_bottom_friend_circle);
        TextView tvAlipay = (TextView) $(R.id.tv_bottom_alipay);
        // Falls back to 0 when logged out, so the invite link then carries uid=0.
        mUid = AccountHelper.getLoginInfo() == null ? 0 : AccountHelper.getLoginInfo().uid;
        mTitle = "快来即时游戏和我pk";
        mContent = "消砖块、连连看、娃娃机，各种小游戏，连麦玩起来";
        mImage = R.drawable.invite_friends_icon;
        // The link is the configured appWebDomain plus "/share?uid=<uid>&_platform=", and each
        // button appends its platform tag. For uid 42, WeChat gets
        // ".../share?uid=42&_platform=wechat". Moments appends "pyq", not the "moments" platform
        // name.
        mShareUrl = ServiceLocator.get(ConfigService.class).getConfigValue("appWebDomain") + "/share?uid=" + mUid + "&_platform=";
        tvWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.newBuilder().addPlatform("wechat").setTitle(mTitle).setSummary(mContent).setThumbnailResId(mImage).
                        setUrl(mShareUrl + "wechat").share();
            }
        });
        tvQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is shared here; the QQ share runs from onPermissionRequestSuccess once
                // storage access is granted.
                permissionHelper.checkAndRequestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        tvFriendCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.newBuilder().addPlatform("moments").setTitle(mTitle).setSummary(mContent).setThumbnailResId(mImage).
                        setUrl(mShareUrl + "pyq").share();
            }
        });
        tvAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.newBuilder().addPlatform("alipay").setTitle(mTitle).setSummary(mContent).setThumbnailResId(mImage).
                        setUrl(mShareUrl + "alipay").share();
            }
        });
    }

    private void initSearchActiveView() {
        ImageView ivSearchIcon = (ImageView) $(R.id.iv_search_icon);
        ivSearchIcon.setImageDrawable(DrawableHelper.loadDrawable(getContext(), R.raw.searchbar_icon_search));
        mEtInputUid = (EditText) $(R.id.et_input_uid);
        ImageView ivColorSearch = (ImageView) $(R.id.iv_color_search_icon);
        ivColorSearch.setImageDrawable(DrawableHelper.loadDrawable(getContext(), R.raw.addf_searchresult_icon_search_red));
        final TextView tvSearchContent = (TextView) $(R.id.tv_search_content);
        boolean transparent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        View toolBarSpace = $(R.id.tool_bar_space);
        // From KitKat on, the spacer above the search bar is set to the status-bar height; on
        // older versions it keeps its layout height.
        if (transparent) {
            ViewGroup.LayoutParams layoutParams = toolBarSpace.getLayoutParams();
            layoutParams.height = DeviceUtils.getStatusBarHeight(getContext());
            toolBarSpace.setLayoutParams(layoutParams);
        }
        TextView tvCancelSearch = (TextView) $(R.id.tv_cancel_search);
        tvCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchNormal();
            }
        });
        final LinearLayout llSearchContent = (LinearLayout) $(R.id.ll_search_content);
        mEtInputUid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed length decides whether the tappable result row shows, but the
                // untrimmed text is displayed in it and is later parsed.
                if (s.toString().trim().length() > 0) {
                    llSearchContent.setVisibility(View.VISIBLE);
                    tvSearchContent.setText(s.toString());
                } else {
                    llSearchContent.setVisibility(View.GONE);
                    tvSearchContent.setText("");
                }
            }
        });
        mEtInputUid.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // UNSPECIFIED is accepted as well as SEARCH, which also covers an Enter key press,
                // where the action id is usually unspecified.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED)) {
                    // A null event comes from a soft-keyboard action. For key events, only
                    // ACTION_DOWN searches, so a single Enter press does not search twice. The
                    // event is still reported as handled either way.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        search();
                    }
                    handled = true;
                }
                return handled;
            }
        });
        llSearchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    /**
     * Long.valueOf parses the raw text. Empty input, surrounding spaces such as " 123", non-digits
     * and values beyond the long range all throw and produce the uid-only toast. A negative number
     * such as "-5" parses and is searched.
     */
    private void search() {
        long uid;
        try {
            uid = Long.valueOf(mEtInputUid.getText().toString());
        } catch (NumberFormatException exception) {
            showToast("只支持即时号哦");
            return;
        }
        mPresenter.searchByUid(uid);
    }

    private void showSearchActive() {
        // Focus is requested before the keyboard call so that typed input goes to this field.
        mEtInputUid.requestFocus();
        UiUtils.toggleKeyboard(GenericFramework.getInstance().getEngine().getActivity());
        mLlSearchNormal.setVisibility(View.GONE);
        mLlSearchActive.setVisibility(View.VISIBLE);
    }

    private void showSearchNormal() {
        UiUtils.hideSoftInputFromActivity(GenericFramework.getInstance().getEngine().getActivity());
        // Clearing the text fires afterTextChanged, which hides the result row and empties its
        // label.
        mEtInputUid.setText("");
        mLlSearchNormal.setVisibility(View.VISIBLE);
        mLlSearchActive.setVisibility(View.GONE);
    }

    /**
     * Back is consumed only to leave the active search state. Otherwise false is returned so the
     * default back handling runs. The null check covers a back press before initView has run.
     */
    @Override
    public boolean onBackPressed() {
        boolean isShowing = false;
        if (mLlSearchActive != null && mLlSearchActive.getVisibility() == View.VISIBLE) {
            showSearchNormal();
            isShowing = true;
        }
        return isShowing;
    }

    @Override
    public void showToast(String msg) {
        WGToast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Storage permissions were granted, so the QQ share deferred from the button click runs now.
     */
    @Override
    public void onPermissionRequestSuccess(String[] permissions) {
        ShareManager.newBuilder().addPlatform("qq").setTitle(mTitle).setSummary(mContent).setThumbnailResId(mImage).
                setUrl(mShareUrl + "qq").share();
    }

    @Override
    public void onPermissionRequestCanceled(String[] permissions) {
        WGToast.makeText(getContext(), "请在系统设置中开启存储权限", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWaitingForUserManualConfig() {

    }

    /**
     * Forwarded so that PermissionHelper can route the outcome to the success or cancel callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
