/*
 * Eager singleton that holds the security SDK components for the host app. init checks its
 * arguments, stores the context and keys, and takes the components from SecurityGuardManager. It
 * then initialises the security body component and, only if that succeeds, the device security
 * SDK, and returns the combined result. Both success flags start true and are changed only by
 * those two init methods. initChallengeStyleConfig writes static style fields, and the H5
 * challenge and security data components are taken at construction, independent of init.
 */
package cn.brivovia.aegissdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.brivovia.aegissdk.config.SDKStyleConfig;
import cn.brivovia.aegissdk.h5challenge.component.H5ChallengeComponentImpl;
import cn.brivovia.aegissdk.h5challenge.inter.IH5ChallengeComponent;
import cn.brivovia.aegissdk.h5challenge.ui.ChallengeView;
import cn.brivovia.aegissdk.securitydata.impl.SecurityDataComponentImpl;
import cn.brivovia.aegissdk.securitydata.inter.ISecurityDataComponent;

import com.taobao.dp.DeviceSecuritySDK;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.rootdetect.IRootDetectComponent;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;
import com.taobao.wireless.security.sdk.simulatordetect.ISimulatorDetectComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

import java.util.Map;

public class AegisClientSDKManager {
	private static final String TAG = "AegisClientSDKManager";
	private String mWsgAppKey;
	private Context mHostCtx;
	/**
	 * Starts true, so without forceReInit initSecurityBodyComponent does nothing until a failure
	 * has been recorded.
	 */
	private boolean mIsSecBodyCompInitSucc = true;

	private ISecurityBodyComponent mSecBodyComp = null;
	private static AegisClientSDKManager singleton = new AegisClientSDKManager();

	/**
	 * Set only by initSecDevSDK from the SDK's result code.
	 */
	private boolean mIsUmidInitSucc = true;
	private DeviceSecuritySDK mDeviceSecurity;

	private String mEncryptKey;

	private IStaticDataEncryptComponent mStaticDtEncComp;

	private IRootDetectComponent mRootDetectComp;

	private ISimulatorDetectComponent mSimulatorDetectComp;

	private IH5ChallengeComponent mH5ChallengeComp;

	private ISecurityDataComponent mSecDataComp;

	private AegisClientSDKManager() {
		mH5ChallengeComp = H5ChallengeComponentImpl.getInstance();
		mSecDataComp = SecurityDataComponentImpl.getInstance();
	}

	private boolean isWsgInitSucc() {
		// Requires a manager for the stored context and both success flags.
		boolean isWsgInitSucc = (SecurityGuardManager.getInstance(mHostCtx) != null && mIsSecBodyCompInitSucc && mIsUmidInitSucc);
		return isWsgInitSucc;
	}

	public String getAppKey() {
		return mWsgAppKey;
	}

	public DeviceSecuritySDK getDeviceSecurity() {
		return mDeviceSecurity;
	}

	public String getEncrypKey() {
		return mEncryptKey;
	}

	public IH5ChallengeComponent getH5ChallengeComponent() {
		return mH5ChallengeComp;
	}

	public Context getHostContext() {
		return mHostCtx;
	}

	public IRootDetectComponent getRootDetectComp() {
		return mRootDetectComp;
	}

	public ISecurityBodyComponent getSecBodyComp() {
		return mSecBodyComp;
	}

	public ISecurityDataComponent getSecurityDataComponent() {
		return mSecDataComp;
	}

	public ISimulatorDetectComponent getSimulatorDetectComp() {
		return mSimulatorDetectComp;
	}

	public IStaticDataEncryptComponent getStaticDtEncComp() {
		return mStaticDtEncComp;
	}

	public static AegisClientSDKManager getInstance() {
		return singleton;
	}

	public boolean init(Context ctx, String mtopkey, String encryptKey, String deviceUmid) {
		boolean isInitSucc = false;
		// With a null context or empty key nothing is stored and init returns false.
		if (ctx == null || TextUtils.isEmpty(mtopkey)) {
			Log.e(TAG, String.format("invalid args! ctx=[%s],yourMtopKey=[%s]", ctx, mtopkey));
		} else {
			mHostCtx = ctx;
			mWsgAppKey = mtopkey;
			mEncryptKey = encryptKey;
			// The key is already non-empty here, so this branch is taken for an empty encrypt key;
			// the context and keys have been stored even then.
			if (TextUtils.isEmpty(mtopkey) || TextUtils.isEmpty(encryptKey)) {
				Log.e(TAG, "init failed! mtopkey or encryptkey is empty");
			} else {
				SecurityGuardManager wsgMgr = SecurityGuardManager.getInstance(ctx.getApplicationContext());
				if (wsgMgr == null) {
					Log.e(TAG, "init failed! Cannot get SecurityGuardManager");
				} else {
					mDeviceSecurity = DeviceSecuritySDK.getInstance(ctx.getApplicationContext());
					mSecBodyComp = wsgMgr.getSecurityBodyComp();
					mStaticDtEncComp = wsgMgr.getStaticDataEncryptComp();
					mRootDetectComp = wsgMgr.getRootDetectComp();
					mSimulatorDetectComp = wsgMgr.getSimulatorDetectComp();
					// 初始化SecurityBodyComponent
					isInitSucc = initSecurityBodyComponent(mtopkey, 0, true);
					if (isInitSucc) {
						// 初始化设备安全箱
						isInitSucc = initSecDevSDK(0);
					}
				}
			}
		}
		return isInitSucc;
	}

	/**
	 * 动态化Challenge里面的样式
	 */
	public boolean initChallengeStyleConfig(int theme, Map styleMap) {
		try {
			// Only themes 11, 12 and 13 are accepted; any other value leaves the current theme
			// unchanged.
			if (theme == 13 || theme == 11 || theme == 12) {
				ChallengeView.THEME_STYLE = theme;
			}

			if (styleMap != null) {
				Object fontColor = styleMap.get("font_color");
				Object bannerColor = styleMap.get("banner_color");
				Object bannerHeight = styleMap.get("banner_height");
				Object backbtnSize = styleMap.get("backbtn_size");
				Object tipText = styleMap.get("tip_text");
				Object titleTextSize = styleMap.get("title_text_size");
				Object btnMargin = styleMap.get("button_margin");
				Object iconDark = styleMap.get("is_icon_dark");
				// Each entry is applied only when its value has the expected type; a missing entry
				// or a wrong type, such as a Long for banner_height, keeps the current static
				// value.
				if (fontColor != null && fontColor instanceof Integer)
					SDKStyleConfig.STYLE_FONT_COLOR = (Integer) fontColor;
				if (bannerColor != null && bannerColor instanceof Integer)
					SDKStyleConfig.STYLE_BANNER_COLOR = (Integer) bannerColor;
				if (bannerHeight != null && bannerHeight instanceof Integer)
					SDKStyleConfig.STYLE_BANNER_HEIGHT = (Integer) bannerHeight;
				if (backbtnSize != null && backbtnSize instanceof Integer)
					SDKStyleConfig.STYLE_BACKBTN_SIZE = (Integer) backbtnSize;
				if (tipText != null && tipText instanceof String)
					SDKStyleConfig.STYLE_TIP_TEXT = (String) tipText;
				if (titleTextSize != null && titleTextSize instanceof Integer)
					SDKStyleConfig.STYLE_TITLE_TEXT_SIZE = (Integer) titleTextSize;
				if (btnMargin != null && btnMargin instanceof Integer)
					SDKStyleConfig.STYLE_BTN_MARGIN = (Integer) btnMargin;
				if (iconDark != null && iconDark instanceof Boolean)
					SDKStyleConfig.STYLE_DARK_ICON = (Boolean) iconDark;
			}

			// Returns true even when the map is null, since only the theme may have been set.
			return true;
		} catch (Exception e) {
			Log.e(TAG, "initChallengeStyleConfig Exception", e);
		}
		return false;

	}

	/**
	 * 初始化设备安全sdk
	 */
	public boolean initSecDevSDK(int serverType) {
		// Requires init to have set mDeviceSecurity; only result code 200 counts as success, and
		// any other code records failure.
		int errorCode = mDeviceSecurity.initSync(mWsgAppKey, serverType, null);
		mIsUmidInitSucc = (errorCode == 200);
		return mIsUmidInitSucc;

	}

	/**
	 * @param yourMtopKey : mtop appkey
	 * @param forceReInit : 是否强制重新初始化
	 */
	public boolean initSecurityBodyComponent(String yourMtopKey, int serverType, boolean forceReInit) {
		// Locks on the class object, so concurrent calls run one at a time.
		synchronized (AegisClientSDKManager.class) {
			try {
				// When already initialised and not forced, nothing runs and the current flag is
				// returned.
				if (forceReInit || !mIsSecBodyCompInitSucc) {
					if (mSecBodyComp == null) {
						// Fetched here if init did not set it, using the stored host context.
						mSecBodyComp = SecurityGuardManager.getInstance(mHostCtx).getSecurityBodyComp();
					}
					mSecBodyComp.setSecurityBodyServer(serverType);
					// Both an empty key and a false result from initSecurityBody count as failure.
					if (TextUtils.isEmpty(yourMtopKey) || !mSecBodyComp.initSecurityBody(yourMtopKey)) {
						// Thrown to reach the catch below, which logs and marks the flag as
						// failed.
						throw new RuntimeException("[initSecurityBodyComponent] init failed!");
					} else { // 初始化成功
						mIsSecBodyCompInitSucc = true;
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "Crash when initSecurityBodyComponent", e);
				mIsSecBodyCompInitSucc = false;
			}
			return mIsSecBodyCompInitSucc;
		}
	}

	public boolean isSecBodyCompInitSucc() {
		return mIsSecBodyCompInitSucc;
	}

	public boolean isSecurityDeviceInitSucc() {
		return mIsUmidInitSucc;
	}

}
