/*
 * Keeps the SDK's process-wide gateway state in one enum instance: app keys, the signing
 * algorithm, uid, visit ids (vid) shared and per gateway, the host list and a ranked gateway list
 * per backend. init must run before start and before most other methods, because they read
 * initConfig and magaConfig. fetchGatewayConfig pulls a config over the network, and
 * applyGatewayConfig rebuilds gatewayIds, gatewayUrls, hosts and backendGateways from it, ranking
 * each backend's gateways by host speed order. connectGateway and fetchVidFromGateway store vids
 * in memory and in PreferenceStore under "maso_vid" and "maso_vid_" plus the gateway key.
 * buildHeaders turns the shared fields into per-request x-mg-* headers.
 */
package com.alibaba.mbg.maga.android.core.base;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.mbg.maga.android.core.InitConfig;
import com.alibaba.mbg.maga.android.core.InitException;
import com.alibaba.mbg.maga.android.core.MagaConfig;
import com.alibaba.mbg.maga.android.core.adapter.LogDispatcher;
import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.adapter.NGMagaHttpCall;
import com.alibaba.mbg.maga.android.core.api.model.maga.system.ConnectRequest;
import com.alibaba.mbg.maga.android.core.api.model.maga.system.ConnectResponse;
import com.alibaba.mbg.maga.android.core.api.model.maga.system.GetConfigResponse;
import com.alibaba.mbg.maga.android.core.api.service.maga.SystemServiceImpl;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.alibaba.mbg.maga.android.core.base.service.IMagaService;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.alibaba.mbg.maga.android.core.callback.ResponseListener;
import com.alibaba.mbg.maga.android.core.gateway.GatewayConfig;
import com.alibaba.mbg.maga.android.core.gateway.GatewaySpeedManager;
import com.alibaba.mbg.maga.android.core.gateway.SecurityGuard;
import com.alibaba.mbg.maga.android.core.http.HttpUrl;
import com.alibaba.mbg.maga.android.core.log.MagaSdkLog;
import com.alibaba.mbg.maga.android.core.network.datadroid.cache.IApiCacheDao;
import com.alibaba.mbg.maga.android.core.network.net.dns.PreferenceStore;
import com.alibaba.mbg.maga.android.core.security.ISecurityWSCoder;
import com.alibaba.mbg.maga.android.core.security.SecurityUtils;
import com.alibaba.mbg.maga.android.core.statistics.NetStatsUtil;
import com.alibaba.mbg.maga.android.core.statistics.StatisticConfig;
import com.alibaba.mbg.maga.android.core.util.MagaSDKThreadPoolExecutorFactory;
import com.alibaba.mbg.maga.android.core.util.MagaUtils;
import com.alibaba.mbg.maga.android.core.util.StringUtils;
import com.alibaba.mbg.maga.android.core.xstate.NetworkStateHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Maga运行时环境管理类
 * 
 * @brief MagaManager.java
 */
public enum MagaManager {

	/**
	 * @brief 单例对象
	 */
	INSTANCE;

	/**
	 * Set only by init; calling a method that reads them before init throws a
	 * NullPointerException.
	 */
	private InitConfig initConfig;
	private MagaConfig magaConfig;

	/**
	 * 调试标识
	 */
	public boolean debug = true;
	/**
	 * sdk版本
	 */
	public String userAgent = "maso-sdk-1.0.0";
	/**
	 * sdk所在平台标识 默认 app
	 */
	public String agentName = "app";
	/**
	 * 加密算法 默认 2
	 */
	public String algorithm = "2";
	/**
	 * 统一登录id（加密）
	 */
	public String uid = "";
	/**
	 * 统一登录id（明文）
	 */
	public String rawUid = "";
	/**
	 * ast标识
	 */
	public String ast = "";
	/**
	 * 网关Domain协议
	 */
	public String protocol = "http";
	/**
	 * 网关返回的VisitID
	 */
	public String vid = "";
	/**
	 * 所有的网关信息 id
	 */
	public List<String> gatewayIds = new CopyOnWriteArrayList<String>();
	/**
	 * 所有的网关信息 ip
	 */
	public List<String> gatewayDomains = new CopyOnWriteArrayList<String>();
	/**
	 * 存储 网关Domain对应的网关Id
	 */
	public ConcurrentHashMap<String, String> domainToGatewayId = new ConcurrentHashMap<String, String>();

	/**
	 * 存储 网关Domain
	 */
	public List<String> hosts = new CopyOnWriteArrayList<String>();
	/**
	 * 网关Id对应的Httputl
	 */
	public ConcurrentMap<String, HttpUrl> gatewayUrls = new ConcurrentHashMap<String, HttpUrl>();
	/**
	 * 后端服务对应的网关列表
	 */
	public ConcurrentMap<String, List<GatewayRank>> backendGateways = new ConcurrentHashMap<String, List<GatewayRank>>();

	/**
	 * 签名应用的appKey
	 */
	public String signAppKey;
	/**
	 * 网关加密应用appKey
	 */
	public String appKey;
	/**
	 * 应用签名值
	 */
	public String appSignValue;
	/**
	 * Set at the end of init by checkDeviceConfigChanged; refreshConfig(true) passes it to
	 * syncGatewayVids as the force flag and then clears it.
	 */
	private boolean deviceConfigChanged;
	public Context context;
	public IMagaService magaService;
	/**
	 * Keys are whatever the caller passes: loadCachedVid and syncGatewayVids use gateway ids,
	 * while fetchVidFromGateway and clearGatewayVid use the given domain string. Each entry
	 * mirrors the preference "maso_vid_" plus that key.
	 */
	public ConcurrentMap<String, String> vidByGateway = new ConcurrentHashMap<String, String>();
	public IApiCacheDao apiCacheDao;

	/**
	 * 初始化环境， 先配置好初始化参数（采集好业务自己的一些数据信息）
	 * 
	 * @brief init
	 * @param config
	 */
	public void init(MagaConfig config) {
		this.initConfig = config.getInitConfig();
		this.debug = this.initConfig.isDebug;
		this.magaConfig = config;

		context = config.getApp();

		// The sign key is used only when the wsg key is empty and the sign key is not; otherwise
		// the wsg key is used even if empty. Example: wsg "" and sign "k1" gives both fields "k1";
		// wsg "k2" and sign "k1" gives both "k2".
		if (StringUtils.isEmpty(config.mAppWsgKey) && !StringUtils.isEmpty(config.mAppSignKey)) {
			signAppKey = config.mAppSignKey;
			appKey = config.mAppSignKey;
		}

		else {
			signAppKey = config.mAppWsgKey;
			appKey = config.mAppWsgKey;
		}

		appSignValue = config.mAppSignValue;
		apiCacheDao = config.getCacheDao();

		protocol = this.initConfig.protocolEnum.getPrefix().replace("://", "");

		// Fixes algorithm as "1" or "2" before anything reads it in setUid or buildHeaders.
		setSecurityCoder(config.getSecurityWsCoder());

		// Runs before loadConfig and restores the shared "maso_vid". Per-gateway vids are restored
		// again once loadConfig has filled gatewayIds.
		loadCachedVid();

		// A config persisted from an earlier fetch takes precedence over the one bundled in
		// InitConfig.
		String gateWayConfig = PreferenceStore.getInstance().getString(
				"maso_gateway_config", "");

		if (TextUtils.isEmpty(gateWayConfig)) {
			gateWayConfig = this.initConfig.gateWayConfig;
		}

		if (!TextUtils.isEmpty(gateWayConfig)) {
			loadConfig(gateWayConfig);
			loadCachedVid();
		}
		// If no config produced hosts, the comma-separated domain list is used as is, e.g.
		// "a.com,b.com" gives two hosts; split does not trim spaces.
		if(hosts.size()==0)
			hosts.addAll(java.util.Arrays.asList(this.initConfig.getMagaDomain().split(",")));

		GatewayConfig.getInstance().setHosts(hosts);
		// Hosts are pre-resolved only when a DNS policy enables it and a DNS query object is
		// configured.
		if (this.magaConfig.getDnsPolicy() != null
				&& this.magaConfig.getDnsPolicy().isPreResolveEnabled()
				&& this.magaConfig.getDnsQuery() != null)
			this.magaConfig.getDnsQuery().setPreResolveHosts(hosts);

		if (this.magaConfig.getMagaStatisticConfig() != null)
			setStatisticsConfig(this.magaConfig.getMagaStatisticConfig());

		// Runs last because it reads the device fields of initConfig set above.
		checkDeviceConfigChanged();
	}

	public InitConfig getInitConfig() {
		return initConfig;
	}

	public MagaConfig getMagaConfig() {
		return magaConfig;
	}

	public void setMagaService(IMagaService magaService) {
		this.magaService = magaService;
	}

	public void addInterceptor(ResponseListener responseListener) {
		NGService.INSTANCE.addInterceptor(responseListener);
	}

	@Deprecated
	public void clearGatewayVid(String gatewayDomain) {
		PreferenceStore.getInstance().putString(
				"maso_vid_" + gatewayDomain, "");
		vidByGateway.put(gatewayDomain, "");
	}

	/**
	 * Requires init and setMagaService first. It registers an interceptor: a response code of 451
	 * asks the service to refresh the vid for that response's gateway, and a 200 served by a
	 * backup gateway reapplies the stored gateway config on the pool thread, off the response
	 * path.
	 */
	public void start() throws InitException {
		if (magaConfig == null) {
			throw new InitException("MagaWrapper:Init::MagaConfig first!");
		}

		if (magaService == null) {
			throw new InitException(
					"MagaWrapper:getInstance:registerMagaService first!");
		}
		NetStatsUtil.init(context);

		magaService.onDnsQuery(hosts);

		NGService.INSTANCE.addInterceptor(new ResponseListener() {
			@Override
			public void handleResponse(NGRequest request, NGResponse result) {
				if (result == null)
					return;

				if (result.code == 451) {

					String gateWay = result.gateWay;
					MagaLog.debug("MasoWaLog", "451,connect to gateWay:"
							+ gateWay);

					magaService.refreshVid(gateWay);

				}

				else if (result.code == HttpConstants.HTTP_OK) {

					if (result.isBackupGateWay) {
						MagaLog.debug("maso", "maso resp:" + result.code + ", "
								+ result.message);
						MagaSDKThreadPoolExecutorFactory
								.getDefaultThreadPoolExecutor().execute(
										new Runnable() {
											@Override
											public void run() {
												MagaManager.INSTANCE
														.reloadGatewayConfig();
											}
										});
					}
				}
			}
		});
		// Hands the service the device parameter map from getDmParameters.
		magaService.onDmPramatersChanged(getDmParameters());
	}

	/**
	 * Returns "" until a service has been set.
	 */
	public String getVid(String gateWay) {
		if (magaService != null)
			return magaService.getVid(gateWay);
		return "" ;
	}

	/**
	 * Vids are synced only when force is true and the fetch succeeded. With an unchanged device
	 * only gateways lacking a vid are connected; after a changed device all are reconnected and
	 * the flag is cleared, so the next forced refresh fills gaps only.
	 */
	public void refreshConfig(boolean force) {

		if (fetchGatewayConfig()) {
			if (force) {
				syncGatewayVids(deviceConfigChanged);
				if (deviceConfigChanged) {
					setDeviceConfigChanged(false);
				}
			}
		}

	}

	/**
	 * Unlike refreshConfig, reconnects every gateway after each successful fetch.
	 */
	public void refresh() {

		if (fetchGatewayConfig()) {
			syncGatewayVids(true);
		}

	}

	/**
	 * Returns true when a config with both gateway lists was applied. Attempts run up to twice the
	 * host count, e.g. 3 hosts gives at most 6 calls, and zero hosts gives no call and false. The
	 * loop keeps the last response, and success depends only on its result fields, not on its
	 * code.
	 */
	public boolean fetchGatewayConfig() {
		int i = 0;

		LogDispatcher.setListener(new LogDispatcher.LogListener() {
			@Override
			public void onLog(int lvl, String tag, String message, int what,
					int arg1, int arg2) {
				MasoReporter.reportDns(lvl, tag, message, what, arg1, arg2);
			}
		});

		GetConfigResponse response = null;
		int trys = GatewayConfig.getInstance().hostCount * 2;
		while (i < trys) {

			NGCall<GetConfigResponse> config = SystemServiceImpl.INSTANCE
					.getConfig();
			if (config != null) {
				MagaLog.debug("MasoWaLog", "获取网关config");

				// Asks each attempt to go to the network with zero cache lifetime rather than
				// reuse a cached config.
				config.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);

				config.cacheTime(0);
				response = config.synExec();

				if (response!=null && response.code == 2000000) {
					break;
				}

				if (response != null && response.code==HttpConstants.HTTP_OK) {
					break;
				}

			}

			i++;

		}

		boolean res = false;

		if (response != null && response.result!=null
				&& response.result.gateways != null
				&& response.result.gatewayOfBackend != null) {

			// Applies with measure set to true, so the speed test runs and ranks are recomputed.
			applyGatewayConfig(response.result, true);
			String gatewayConfig = JSON.toJSONString(response.result);
			if (!TextUtils.isEmpty(gatewayConfig)) {
				// The condition reduces to: no stored JSON yet, or the new JSON differs. Only then
				// are the in-memory copy and the hosts pushed on; the preference write below
				// happens either way.
				if ((!TextUtils.isEmpty(initConfig.gateWayConfig) && !gatewayConfig
						.equals(initConfig.gateWayConfig))
						|| (TextUtils.isEmpty(initConfig.gateWayConfig))) {
					initConfig.gateWayConfig = gatewayConfig;
					//设置域名
					if (hosts.size() > 0) {
						GatewayConfig.getInstance().setHosts(hosts);
						// With a service, DNS goes through onDnsQuery; without one, hosts are
						// pre-resolved directly if the policy allows.
						if (magaService != null)
							magaService.onDnsQuery(hosts);
						else {
							if (magaConfig.getDnsPolicy() != null
									&& magaConfig.getDnsPolicy().isPreResolveEnabled()
									&& magaConfig.getDnsQuery() != null)
								magaConfig.getDnsQuery().setPreResolveHosts(
										hosts);
						}
					}
				}

				PreferenceStore.getInstance().putString(
						"maso_gateway_config", gatewayConfig);
			}
			res = true;
		}

		return res;

	}

	public void execute(Runnable work) {

		MagaSDKThreadPoolExecutorFactory.getDefaultThreadPoolExecutor()
				.execute(work);
	}

	/**
	 * appKey 注册一个全局参数
	 * 
	 * @brief registerGlobalProperty
	 * @param key
	 * @param value
	 */
	public void registerGlobalProperty(String key, String value) {
		this.initConfig.registerMagaGlobalProperty(key, value);
	}

	/**
	 * 清楚所有的全局参数
	 * 
	 * @brief clearGlobalProperty
	 */
	public void clearGlobalProperty() {
		this.initConfig.clearMagaGlobalProperty();
	}

	/**
	 * 开始http请求访问网关
	 * 
	 * @brief fetchVidFromGateway
	 * @param gatewayDomain
	 *            网关地址
	 * @param force
	 *            是否强制刷新vid
	 */
	public void fetchVidFromGateway(String gatewayDomain, boolean force) {

		if (TextUtils.isEmpty(gatewayDomain) && force == false)
			return;

		ConnectResponse resp = null;

		try {

			NGCall<ConnectResponse> connect = SystemServiceImpl.INSTANCE
					.connect(gatewayDomain, initConfig);
			if (connect != null) {
				connect.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);

				connect.cacheTime(0);
				resp = connect.synExec();

			}

			if (resp != null && resp.result!=null
					&& resp.result.vid != null) {
				// The three writes happen under the instance lock, the same lock
				// applyGatewayConfig and the synchronized methods use.
				synchronized (this) {
					vid = resp.result.vid;

					PreferenceStore store = PreferenceStore.getInstance();

					store.putString("maso_vid", vid);

					store.putString("maso_vid_" + gatewayDomain, vid);

					vidByGateway.put(gatewayDomain, vid);
				}

			}
		} catch (Exception e) {
			MagaSdkLog.d("initVidByGateway", " Error : initVidByGateway "
					+ gatewayDomain + " exception " + e.getMessage());
		}
	}

	/**
	 * 刷新 GatewayConfig
	 * 
	 * @brief reloadGatewayConfig
	 */
	public void reloadGatewayConfig() {
		// Re-parses the last fetched or saved JSON held in initConfig and reapplies it with speed
		// measurement; parse errors are only logged. The lock here is reentrant with the one
		// applyGatewayConfig already takes.
		if (!TextUtils.isEmpty(initConfig.gateWayConfig)) {
			try {
				GetConfigResponse.Result config = JSON.parseObject(
						initConfig.gateWayConfig, GetConfigResponse.Result.class);
				synchronized (this) {
					MagaManager.INSTANCE.applyGatewayConfig(config, true);
				}

			} catch (Exception e) {
				e.printStackTrace();
				android.util.Log.e("MageConfig", "Error " + e.toString());
			}
		}
	}

	/**
	 * 从缓存中获取vid
	 * 
	 * @brief loadCachedVid
	 */
	private void loadCachedVid() {
		PreferenceStore store = PreferenceStore.getInstance();
		vid = store.getString("maso_vid", "");
		MagaSdkLog.i("Maso", "get vid from cache " + vidByGateway);
		if (gatewayIds == null || gatewayIds.size() == 0)
			return;

		int size = gatewayIds.size();

		for (int i = 0; i < size; i++) {
			vidByGateway.put(
					gatewayIds.get(i),
					store.getString(
							"maso_vid_" + gatewayIds.get(i), ""));
		}
	}

	/**
	 * 做连接访问网关，获取vid
	 * 
	 * @brief connectGateway
	 * @param gatewayUrl
	 *            所要网关的地址
	 * @param force
	 *            是否强制刷新
	 */
	public void connectGateway(String gatewayUrl, boolean force) {
		MagaSdkLog.i("MasoWaLog", "Connection to gateway " + gatewayUrl);

		ConnectResponse resp = null;
		NGCall<ConnectResponse> connect = SystemServiceImpl.INSTANCE.connect(
				gatewayUrl, initConfig);
		if (connect != null) {
			connect.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);

			connect.cacheTime(0);
			resp = connect.synExec();

		}
		if (resp != null && resp.result!=null
				&& resp.result.vid != null) {
			synchronized (this) {
				vid = resp.result.vid;

				PreferenceStore store = PreferenceStore.getInstance();
				// 缓存vid
				store.putString("maso_vid", vid);
				// 缓存网关vid
				store.putString("maso_vid_" + gatewayUrl, vid);
				vidByGateway.put(gatewayUrl, vid);

				MagaSdkLog.i("MasoWaLog", "缓存 vid of gateway " + gatewayUrl);
			}
		}

	}

	/**
	 * Gateways are connected one after another with blocking calls. With force set, every id is
	 * reconnected; otherwise only ids without a cached vid. After a forced sync that left the
	 * shared vid empty, the SDK properties in initConfig are cleared.
	 */
	public void syncGatewayVids(boolean force) {

		if (gatewayIds == null || gatewayIds.size() == 0)
			return;
		for (String s : gatewayIds) {
			if (force) {
				connectGateway(s, force);
			} else {
				if (TextUtils.isEmpty(vidByGateway.get(s))) {
					connectGateway(s, force);
				}
			}
		}
		if (force) {
			if (TextUtils.isEmpty(vid)) {
				initConfig.clearMagaSdkProperty();
			}
		}
	}

	/**
	 * 始终视网关为可用
	 */
	public synchronized boolean isGatewayAvailable(String gateway) {
		return true;
	}

	/**
	 * 异步刷新vid
	 * 
	 * @brief refreshAsync
	 */
	public synchronized void refreshAsync() {

		MagaSDKThreadPoolExecutorFactory.getDefaultThreadPoolExecutor()
				.execute(new Runnable() {
					@Override
					public void run() {
						refresh();
					}
				});
	}

	/**
	 * Zero clears uid and rawUid and reports nothing. Otherwise rawUid is the decimal string, and
	 * under algorithm "1" uid is encrypted with the wsg key. Example: 12345 under "2" gives uid
	 * "12345". A null encryption result stores "" and is reported as failed.
	 */
	public void setUid(long uid) {
		String u = null;

		if (uid != 0) {

			u = String.valueOf(uid);
			rawUid = u;
			if (MagaManager.INSTANCE.algorithm.equals("1")) {
				u = SecurityUtils.encrypt(u, magaConfig.mAppWsgKey);
			}

			boolean failed = false;

			if (u == null) {
				u = "";
				failed = true;
			}

			this.uid = u;
			MasoReporter.reportUid(true, failed);
		} else {
			u = "";
			this.uid = u;
			rawUid = u;
		}

	}

	private void setStatisticsConfig(StatisticConfig config) {
		NetStatsUtil.setConfig(config);
	}

	public void setStatisticsLevel(int level) {
		NetStatsUtil.setLevel(level);
	}

	/**
	 * A null coder selects algorithm "2" and turns security off; a coder is installed globally and
	 * selects "1".
	 */
	private void setSecurityCoder(ISecurityWSCoder coder) {

		if (coder == null) {
			algorithm = "2";
			SecurityGuard.getInstance().setSecurityEnabled(false);
		} else {
			SecurityUtils.securityCoder = coder;

			algorithm = "1";
			SecurityGuard.getInstance().setSecurityEnabled(true);
		}

	}

	/**
	 * 设置 userInfo
	 * 
	 * @brief setUserInfo
	 * @param uid
	 * @param timeout
	 */
	public void setUserInfo(long uid, String timeout) {
		String new_timeout = timeout == null ? "" : timeout;
		GatewayConfig.getInstance().updateTimeout(uid, new_timeout);
	}

	/**
	 * Applies without speed measurement and persists the raw string, but does not update
	 * initConfig.gateWayConfig. A string that fails to parse is logged and not persisted.
	 */
	public void loadConfig(String config) {
		if (!TextUtils.isEmpty(config)) {
			try {
				GetConfigResponse.Result gc = JSON.parseObject(config,
						GetConfigResponse.Result.class);

				MagaManager.INSTANCE.applyGatewayConfig(gc, false);

				PreferenceStore.getInstance().putString(
						"maso_gateway_config", config);
			} catch (Exception e) {
				e.printStackTrace();
				android.util.Log.e("MageConfig", "Error " + e.toString());
			}
		}
	}

	/**
	 * Unlike loadConfig, measures speeds and also updates initConfig.gateWayConfig, so a later
	 * reloadGatewayConfig reapplies this config.
	 */
	public void saveConfig(String config) {
		if (!TextUtils.isEmpty(config)) {
			try {
				GetConfigResponse.Result gc = JSON.parseObject(config,
						GetConfigResponse.Result.class);
				MagaManager.INSTANCE.applyGatewayConfig(gc, true);
				initConfig.gateWayConfig = config;
				PreferenceStore.getInstance().putString(
						"maso_gateway_config", config);
			} catch (Exception e) {
				e.printStackTrace();
				android.util.Log.e("MageConfig", "Error " + e.toString());
			}
		}
	}

	/**
	 * 统计log
	 * 
	 * @brief statEvent
	 * @param eventId
	 * @param pageName
	 * @param args
	 */
	public void statEvent(String eventId, String pageName,
			HashMap<String, String> args) {
		// Does nothing when no log helper is configured.
		if (magaConfig != null && magaConfig.getMagaLogHelper() != null)
			magaConfig.getMagaLogHelper().statEv(eventId, pageName, args);
	}

	/**
	 * Sorts ascending by priority. As built in applyGatewayConfig, priorities are host indices
	 * from 0 upward or Integer.MAX_VALUE, so the subtraction cannot overflow and unranked gateways
	 * sort last. compareTo casts its argument, so comparing with any other type throws
	 * ClassCastException.
	 */
	public static class GatewayRank implements Comparable {

		public GatewayRank(String id, int p) {
			gatewayId = id;
			priority = p;
		}

		public String gatewayId;
		private int priority;

		public int comparePriority(GatewayRank other) {
			return priority - other.priority;
		}

		@Override
		public int compareTo(Object other) {

			return comparePriority((GatewayRank) other);
		}

	}

	/**
	 * Leaves state unchanged if either list is null or empty. gatewayIds is cleared and rebuilt.
	 * gatewayDomains, domainToGatewayId, gatewayUrls and backendGateways are only added to or
	 * overwritten, so entries from earlier configs remain.
	 */
	private synchronized void applyGatewayConfig(
			GetConfigResponse.Result response, boolean measure) {
		if (response != null && response.gateways != null
				&& response.gatewayOfBackend != null) {

			int gatewaysCount = response.gateways.size();
			int gatewayOfBackendCount = response.gatewayOfBackend.size();
			if (gatewaysCount <= 0 || gatewayOfBackendCount <= 0)
				return;

			List<String> ips = new ArrayList<String>();
			Map<String, String> gatewayId2Ips = new HashMap<String, String>();
			gatewayIds.clear();
			String[] domains;
			HttpUrl httpUrl;
			for (int index = 0; index < gatewaysCount; index++) {
				GetConfigResponse.Gateways g = response.gateways.get(index);
				if (!gatewayDomains.contains(g.domain)) {
					gatewayDomains.add(g.domain);
				}
				ips.add(g.domain);
				if (!gatewayIds.contains(g.gwId)) {
					gatewayIds.add(g.gwId);
				}

				domainToGatewayId.put(g.domain, g.gwId);
				gatewayId2Ips.put(g.gwId, g.domain);

				// "host:8080" gives host "host" and port 8080, while a domain without a colon
				// gives a URL with no explicit port. A non-numeric port makes Integer.valueOf
				// throw.
				domains = g.domain.split("\\:");

				if (domains != null && domains.length > 1) {
					httpUrl = new HttpUrl.Builder().
							scheme(INSTANCE.protocol).
							host(domains[0])
							.port(Integer.valueOf(domains[1]))
							.build();
					httpUrl.setGatewayId(g.gwId);

					gatewayUrls.put(g.gwId, httpUrl);
				} else {
					httpUrl = new HttpUrl.Builder().
							scheme(INSTANCE.protocol).
							host(g.domain)
							.build();
					httpUrl.setGatewayId(g.gwId);
					gatewayUrls.put(g.gwId, httpUrl);
				}

			}

			// hosts holds config order during measurement and is then replaced by the speed
			// manager's list; config order is the fallback when that list is empty.
			hosts.clear();
			hosts.addAll(ips);

			if (measure) {
				MagaLog.debug("MasoWaLog", "网关测速...");
				GatewaySpeedManager.getInstance().measureSpeeds();
			}
			hosts.clear();
			hosts.addAll(GatewaySpeedManager.getInstance().getSpeeds());
			if (hosts.size() == 0) {
				MagaLog.debug("MasoWaLog", "没有缓存的测速表,使用默认随机的列表");
				hosts.addAll(ips);
			}

			// A gateway's rank is its host's index in hosts. Example: hosts [d2, d1] with d1
			// mapped to g1 and d2 to g2 gives g2 rank 0 and g1 rank 1.
			Map<String, Integer> gatewayRanks = new HashMap<String, Integer>();
			for (int i = 0; i < hosts.size(); i++) {
				String host = hosts.get(i);
				String gatewayId = domainToGatewayId.get(host);
				gatewayRanks.put(gatewayId, i);
				MagaLog.debug("MasoWaLog", "使用的优先级:网关:" + gatewayId + ",host:" + host
						+ ":优先级别:" + String.valueOf(i));
			}

			Integer rnk;
			// Backends whose gateway list is null or empty keep any earlier entry. Example: a
			// backend listing [g1, g3], where g1 has rank 1 and g3 none, is stored as [g1(1),
			// g3(MAX_VALUE)].
			for (int index = 0; index < gatewayOfBackendCount; index++) {
				GetConfigResponse.GatewayOfBackend b = response.gatewayOfBackend
						.get(index);
				if (b.gateways != null) {
					int gatewayOfBackCount = b.gateways.size();
					if (gatewayOfBackCount > 0) {
						List<GatewayRank> ranks = new ArrayList<GatewayRank>();

						for (int j = 0; j < gatewayOfBackCount; j++) {
							rnk = gatewayRanks.get(b.gateways.get(j));
							if (rnk == null) {
								ranks.add(new GatewayRank(b.gateways.get(j),
										Integer.MAX_VALUE));
							} else {
								ranks.add(new GatewayRank(b.gateways.get(j),
										rnk));
							}
						}

						Collections.sort(ranks);
						backendGateways.put(b.backendId, ranks);
					}
				}
			}

		}
	}

	/**
	 * Compares a digest of the client JSON without ext properties with the stored digest, so
	 * changing only global ext properties does not set the flag. An empty store counts as a
	 * change, and the new digest is saved.
	 */
	private void checkDeviceConfigChanged() {
		String deviceConfig = buildClientJson(false);

		deviceConfig = MagaUtils.digest(deviceConfig);
		PreferenceStore store = PreferenceStore.getInstance();

		if (!deviceConfig.equals(store.getString(
				"maso_device_config", ""))) {
			deviceConfigChanged = true;
			store.putString("maso_device_config", deviceConfig);
		} else {
			deviceConfigChanged = false;
		}

	}

	public synchronized boolean isDeviceConfigChanged() {
		return deviceConfigChanged;
	}

	private synchronized void setDeviceConfigChanged(boolean changed) {
		deviceConfigChanged = changed;

	}

	/**
	 * Returns {"ex": {...}} when ext properties exist, otherwise "", including before init.
	 */
	public String getExtPropertiesJson() {
		Map<String, String> properties = null;

		if (initConfig != null)
			properties = initConfig.getMagaExtProperties();

		if (properties != null && properties.size() > 0) {
			Map<String, Map<String, String>> extData = new HashMap<String, Map<String, String>>();

			extData.put("ex", properties);

			return JSON.toJSONString(extData);

		}

		return "";
	}

	public String getClientInfoWithExt() {

		return buildClientJson(true);
	}

	/**
	 * buildExt merges the global ext properties into the ex data. syncData runs after the merge
	 * and before serialization.
	 */
	public String buildClientJson(boolean buildExt) {
		ConnectRequest.Client client = new ConnectRequest.Client();
		client.ex.appName = initConfig.appName;
		client.ex.os = "android";
		client.ex.ver = initConfig.version;
		client.deviceId = initConfig.utdid;
		client.deviceIdType = "utdid";
		client.ex.ch = initConfig.channelId;
		client.ex.imei = initConfig.imei;
		client.ex.build = initConfig.buildId;
		client.ex.imsi = initConfig.imsi;
		client.ex.apiLevel = initConfig.apiLevel;
		client.ex.height = initConfig.height;
		client.ex.width = initConfig.width;
		client.ex.mac = initConfig.mac;
		client.ex.model = initConfig.model;
		client.ex.brand = initConfig.brand;
		client.ex.versionCode = String.valueOf(initConfig.versionCode);
		client.ex.fr = initConfig.fr;
		client.ex.network = NetworkStateHelper.getNetworkType();
		client.ex.initTime = initConfig.initTime;
		client.ex.screen = initConfig.screen;
		client.ex.phoneBaseInfo = initConfig.phoneBaseInfo;
		// 添加全局参数
		if (buildExt)
			client.ex.putAll(initConfig.getMagaExtProperties());
		client.ex.syncData();

		return JSON.toJSONString(client);

	}

	/**
	 * Before a vid exists, x-mg-client carries the full client JSON with ext properties; once a
	 * vid is set it carries only the ext JSON, which may be "". The appkey header is added only
	 * for algorithm "1" or "2". The trace id is the current time in milliseconds.
	 */
	public HashMap<String, String> buildHeaders() {
		String _vid = MagaManager.INSTANCE.vid;

		if (_vid == null)
			_vid = "";

		final HashMap<String, String> buildHeader = new HashMap<String, String>();
		buildHeader.put("user-agent", MagaManager.INSTANCE.userAgent);
		buildHeader.put("x-mg-agent", MagaManager.INSTANCE.agentName);
		buildHeader.put("x-mg-alg", MagaManager.INSTANCE.algorithm);

		if (MagaManager.INSTANCE.algorithm.equals("1"))
			buildHeader.put("x-mg-appkey", MagaManager.INSTANCE.signAppKey);
		else if (MagaManager.INSTANCE.algorithm.equals("2")) {
			buildHeader.put("x-mg-appkey", MagaManager.INSTANCE.appKey);
		}
		buildHeader.put("x-mg-uid", MagaManager.INSTANCE.uid);
		buildHeader.put("x-mg-vid", _vid);
		buildHeader.put("x-mg-traceid", String.valueOf(System
				.currentTimeMillis()));

		buildHeader.put("x-mg-ast", MagaManager.INSTANCE.ast);

		String sdata = null;

		if (TextUtils.isEmpty(_vid))
			sdata = MagaManager.INSTANCE.getClientInfoWithExt();
		else
			sdata = MagaManager.INSTANCE.getExtPropertiesJson();

		buildHeader.put("x-mg-client", sdata);
		return buildHeader;
	}

	/**
	 * Fills the same fields as buildClientJson(false) but returns the ex map itself instead of
	 * JSON, without the global ext properties.
	 */
	public HashMap<String, String> getDmParameters() {

		ConnectRequest.Client client = new ConnectRequest.Client();
		client.ex.appName = initConfig.appName;
		client.ex.os = "android";
		client.ex.ver = initConfig.version;
		client.deviceId = initConfig.utdid;
		client.deviceIdType = "utdid";
		client.ex.ch = initConfig.channelId;
		client.ex.imei = initConfig.imei;
		client.ex.build = initConfig.buildId;
		client.ex.imsi = initConfig.imsi;
		client.ex.apiLevel = initConfig.apiLevel;
		client.ex.height = initConfig.height;
		client.ex.width = initConfig.width;
		client.ex.mac = initConfig.mac;
		client.ex.model = initConfig.model;
		client.ex.brand = initConfig.brand;
		client.ex.versionCode = String.valueOf(initConfig.versionCode);
		client.ex.fr = initConfig.fr;
		client.ex.network = NetworkStateHelper.getNetworkType();
		client.ex.initTime = initConfig.initTime;
		client.ex.screen = initConfig.screen;
		client.ex.phoneBaseInfo = initConfig.phoneBaseInfo;
		client.ex.syncData();
		return client.ex;

	}

	public static final String TAG = "MagaManager";
}
