/*
 * Builds one encrypted security payload string from state held by the shared AegisClientSDKManager
 * singleton. getSecurityData collects root and simulator flags, a body-component token stamped
 * with the current time, a device token, a JSON block of device and environment fields, and a
 * random request id. It serializes the JSON, encrypts it with the manager's static encryption
 * component and key, then appends the app key after an underscore. The token helpers return fixed
 * marker strings when their component is not ready, and any exception during the build makes the
 * result "sec_get_err" instead of propagating.
 */
package cn.brivovia.aegissdk.securitydata.impl;

import cn.brivovia.aegissdk.AegisClientSDKManager;
import cn.brivovia.aegissdk.util.DeviceInfo;
import cn.brivovia.aegissdk.util.DisplayInfo;
import cn.brivovia.aegissdk.util.StringBytes;
import cn.brivovia.aegissdk.util.VersionUtils;
import cn.brivovia.aegissdk.securitydata.inter.ISecurityDataComponent;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityDataComponentImpl implements ISecurityDataComponent {

	/**
	 * Created eagerly at class load, so getInstance needs no locking and every caller shares this
	 * one instance.
	 */
	private static SecurityDataComponentImpl sInstance = new SecurityDataComponentImpl();

	private SecurityDataComponentImpl() {
		
	}
	
	public static SecurityDataComponentImpl getInstance() {
		return sInstance;
	}
	
	/**
	 * Both conditions must hold: the manager's init flag, then a successful re-init with the app
	 * key. Otherwise a fixed marker string is returned.
	 */
	private String getWua(long ts) {
		AegisClientSDKManager mgr = AegisClientSDKManager.getInstance();
		boolean shouldGetWua = mgr.isSecBodyCompInitSucc();
		if (shouldGetWua && mgr.initSecurityBodyComponent(mgr.getAppKey(), 0, true)) {
			// The ts given here is the same value getSecurityData writes as wuaTS, so the token
			// and its timestamp field always agree.
			return mgr.getSecBodyComp().getSecurityBodyData(String.valueOf(ts), mgr.getAppKey());
		} else {
			return "wua_Init_Falied";
		}
	}

	/**
	 * Context-dependent fields are added only when the manager is non-null. Each try block is
	 * independent, so a throw inside one group loses the remaining keys of that group but not
	 * later groups.
	 */
	private JSONObject buildExtraData(String userAgent) throws JSONException {
		AegisClientSDKManager mgr = AegisClientSDKManager.getInstance();
		JSONObject extraData = new JSONObject();
		extraData.put("sdkver", "2");
		extraData.put("os", "Android");
		extraData.put("userAgent", userAgent);
		if(mgr!=null){
			extraData.put("imei", DeviceInfo.getImei(mgr.getHostContext()));
			extraData.put("mac", DeviceInfo.getMac(mgr.getHostContext()));
			extraData.put("imsi", DeviceInfo.getImsi(mgr.getHostContext()));
			extraData.put("version", VersionUtils.getVersion(mgr.getHostContext()));
		}else{
			android.util.Log.e("SecDataComponentImpl", "mgr is null while try getting extra data");
		}
		// Written outside the null checks, so machine is present even when the manager is null.
		extraData.put("machine", android.os.Build.MODEL);

		// Failures here are swallowed silently; keys put before the failing call stay in the
		// object.
		if(mgr!=null)
		try {
			extraData.put("cpu", DeviceInfo.getCpu(mgr.getHostContext()));
			extraData.put("ngCreate", DeviceInfo.getNgCreate(mgr.getHostContext()));
			extraData.put("boot", DeviceInfo.getBoot(mgr.getHostContext()));
			extraData.put("sysIns", DeviceInfo.getSysIns(mgr.getHostContext()));
			extraData.put("appIns", DeviceInfo.getAppIns(mgr.getHostContext()));

			extraData.put("xp", DeviceInfo.getXp());
			extraData.put("mod", DeviceInfo.getMod());

			extraData.put("adb", DeviceInfo.getAdb(mgr.getHostContext()));
			extraData.put("acc", DeviceInfo.getAcc(mgr.getHostContext()));
		} catch(Exception ex){}

		if(mgr != null)
		try {
			extraData.put("bat", DeviceInfo.getBattery(mgr.getHostContext()));
			extraData.put("qe", DeviceInfo.getQe());
			extraData.put("ss", DeviceInfo.getSs(mgr.getHostContext()));
			extraData.put("bss", DeviceInfo.getBss(mgr.getHostContext()));
			extraData.put("spd", DeviceInfo.getSpd(mgr.getHostContext()));
			extraData.put("cid", DeviceInfo.getCid());
			extraData.put("net", DeviceInfo.getNetwork(mgr.getHostContext()));
			extraData.put("cores", DeviceInfo.getCoreCount());
		} catch(Exception ex) {
			android.util.Log.e("Fail get bat/qe", ex.toString());
			extraData.put("bat", "exception");
		}

		// A failure reading dp is ignored and the key is simply absent.
		if(mgr != null)
		try {
			extraData.put("dp",DisplayInfo.getDp(mgr.getHostContext()));
		} catch(Exception ex)
		{}
		return extraData;
	}

	/**
	 * Same pattern as getWua: the init flag, then initSecDevSDK(0), else a fixed marker string.
	 */
	private String getUmidToken() {
		AegisClientSDKManager mgr = AegisClientSDKManager.getInstance();
		boolean shouldGetDeviceToken = mgr.isSecurityDeviceInitSucc();
		if (shouldGetDeviceToken && mgr.initSecDevSDK(0)) {
			return mgr.getDeviceSecurity().getSecurityToken();
		} else {
			return "umid_Init_Failed";
		}
	}

	/**
	 * A fresh random UUID per call, so two payloads differ even when every device field is
	 * identical.
	 */
	private String generateRequestId() {
		return UUID.randomUUID().toString();
	}

	@Override
	public String getSecurityData(String userAgent) throws JSONException, IOException {
		try {
			JSONObject mainObj = new JSONObject();
			AegisClientSDKManager mgr = AegisClientSDKManager.getInstance();

			long ts = System.currentTimeMillis();
			// The guard tests only the simulator component; when it is null, neither isRoot nor
			// isSimulator is written.
			if (mgr.getSimulatorDetectComp() != null) {
				mainObj.put("isRoot", mgr.getRootDetectComp().isRoot());
				mainObj.put("isSimulator", mgr.getSimulatorDetectComp().isSimulator());
			}

			String wua = getWua(ts);
			mainObj.put("wua", wua);
			// One timestamp is taken before the token call and reused here.
			mainObj.put("wuaTS", ts);

			String umidToken = getUmidToken();
			mainObj.put("umidToken", umidToken);

			JSONObject extraData = buildExtraData(userAgent);
			mainObj.put("extra", extraData);
			mainObj.put("requestId", generateRequestId());

			byte[] plainText = StringBytes.toBytes(mainObj.toString());
			byte[] encrypted = mgr.getStaticDtEncComp().staticBinarySafeEncrypt(16, mgr.getEncrypKey(), plainText);

			// The encrypted bytes are decoded as UTF-8 and joined as "<cipher>_<appKey>".
			String ret = String.format("%s_%s", new String(encrypted, "UTF-8"), mgr.getAppKey());
			return ret;
		} catch(Exception ex) {
			android.util.Log.e("SecDataComponentImpl", "Error on getSecurityData, check init process", ex);
		}
		return "sec_get_err";
	}
}
