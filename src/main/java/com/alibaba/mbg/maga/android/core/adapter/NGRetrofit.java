/*
 * Builds service proxies that turn each interface call into a gateway request. The
 * InvocationHandler loads a cached MagaServiceMethod, which refreshes its per-call headers, then
 * picks gateway URLs by business type. It then replaces the first argument with the extracted
 * NGRequest, signs the headers when SecurityGuard is unavailable, and wraps everything in an
 * NGMagaHttpCall handed to the call adapter. The Builder installs NGConverterFactory as the only
 * converter and appends NetCallAdapterFactory after the builder's adapters. Service methods are
 * shared mutable state: headers, gatewayUrl, gatewayUrls and relativePath are rewritten on calls.
 * loadServiceMethod holds the cache lock, and processServiceMethod is synchronized on the
 * NGRetrofit instance.
 */
package com.alibaba.mbg.maga.android.core.adapter;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.mbg.maga.android.core.annotation.MagaDebugAttach;
import com.alibaba.mbg.maga.android.core.annotation.MagaDebugMock;
import com.alibaba.mbg.maga.android.core.api.model.maga.system.ConnectBody;
import com.alibaba.mbg.maga.android.core.api.model.maga.system.MagaRequestParams;
import com.alibaba.mbg.maga.android.core.base.MagaLog;
import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.alibaba.mbg.maga.android.core.callback.ResponseListener;
import com.alibaba.mbg.maga.android.core.gateway.GatewayConfig;
import com.alibaba.mbg.maga.android.core.gateway.SecurityGuard;
import com.alibaba.mbg.maga.android.core.http.Call;
import com.alibaba.mbg.maga.android.core.http.Headers;
import com.alibaba.mbg.maga.android.core.http.HttpUrl;
import com.alibaba.mbg.maga.android.core.network.datadroid.cache.DroidCacheManager;
import com.alibaba.mbg.maga.android.core.network.datadroid.cache.IApiCacheDao;
import com.alibaba.mbg.maga.android.core.retrofit.CallAdapter;
import com.alibaba.mbg.maga.android.core.retrofit.Converter;
import com.alibaba.mbg.maga.android.core.retrofit.Platform;
import com.alibaba.mbg.maga.android.core.retrofit.Retrofit;
import com.alibaba.mbg.maga.android.core.retrofit.ServiceMethod;
import com.alibaba.mbg.maga.android.core.retrofit.Utils;
import com.alibaba.mbg.maga.android.core.statistics.NetStatsUtil;
import com.alibaba.mbg.maga.android.core.util.MagaSDKThreadPoolExecutorFactory;
import com.alibaba.mbg.maga.android.core.util.MagaUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 对Retrofit进行包装，加上内部拦截器
 */
public class NGRetrofit extends Retrofit
{
	/**
	 * A Builder that also collects response interceptors and forces the SDK's converter, adapter
	 * and default callback executor.
	 */
	public static class Builder extends Retrofit.Builder
	{
		/**
		 * This list object is handed to the built NGRetrofit itself, so it becomes the instance's
		 * public interceptors field.
		 */
		private List<ResponseListener> interceptors = new ArrayList<ResponseListener>();

		@Override
		public NGRetrofit build()
		{
			if (this.baseUrl == null)
			{
				throw new IllegalStateException("Base URL required.");
			}
			else
			{
				// With no executor set, callbacks run on the SDK's default thread pool.
				Executor callbackExecutor = this.callbackExecutor;
				if (callbackExecutor == null)
				{
					callbackExecutor = MagaSDKThreadPoolExecutorFactory
							.getDefaultThreadPoolExecutor();
				}

				// The builder's adapter factories are copied, then NetCallAdapterFactory is
				// appended after them.
				List<CallAdapter.Factory> adapterFactories = new ArrayList<CallAdapter.Factory>(
						this.adapterFactories);
				adapterFactories
						.add(new NetCallAdapterFactory(callbackExecutor));
				// This is a fresh list, so any converter factories registered on the builder are
				// not passed on; only NGConverterFactory is used.
				List<Converter.Factory> converterFactories = new ArrayList<Converter.Factory>();
				converterFactories.add(new NGConverterFactory());
				return new NGRetrofit(this.callFactory, this.baseUrl,
						converterFactories, adapterFactories,
						callbackExecutor, this.validateEagerly,
						this.interceptors);
			}
		}

		@Override
		public NGRetrofit.Builder baseUrl(HttpUrl baseUrl)
		{
			// The cast keeps fluent chains typed as NGRetrofit.Builder so that addInterceptor
			// stays reachable.
			return (NGRetrofit.Builder) super.baseUrl(baseUrl);
		}

		@Override
		public NGRetrofit.Builder baseUrl(String baseUrl)
		{
			return (NGRetrofit.Builder) super.baseUrl(baseUrl);
		}

		public NGRetrofit.Builder addInterceptor(ResponseListener interceptor)
		{
			// A null interceptor is rejected here, at registration, rather than when the list is
			// used.
			this.interceptors.add(Utils.checkNotNull(interceptor,
					"interceptor == null"));
			return this;
		}

		@Override
		public NGRetrofit.Builder callFactory(Call.CallFactory factory)
		{
			this.callFactory = Utils.checkNotNull(factory, "factory == null");
			return this;
		}

		@Override
		public NGRetrofit.Builder callbackExecutor(Executor executor)
		{
			this.callbackExecutor = Utils.checkNotNull(executor,
					"executor == null");
			return this;
		}
	}

	public List<ResponseListener> interceptors;
	private IApiCacheDao cacheDao;
	public DroidCacheManager cacheManager;
	/**
	 * The nonce source used when request headers are signed in processServiceMethodHeader.
	 */
	private static final SecureRandom NONCE_RANDOM = new SecureRandom();

	NGRetrofit(Call.CallFactory callFactory, HttpUrl baseUrl,
			List<Converter.Factory> converterFactories,
			List<CallAdapter.Factory> adapterFactories,
			Executor callbackExecutor, boolean validateEagerly,
			List<ResponseListener> interceptors)
	{
		super(callFactory, baseUrl, converterFactories, adapterFactories,
				callbackExecutor, validateEagerly);
		this.interceptors = interceptors;
	}

	public void addCacheDao(IApiCacheDao cacheDao)
	{
		this.cacheDao = cacheDao;
		// Each call replaces the previous cache manager with a new DroidCacheManager over the
		// given DAO.
		cacheManager = new DroidCacheManager(64, cacheDao);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T create(final Class<T> service)
	{
		// With validateEagerly set, the interface's methods are validated before the proxy is
		// created.
		Utils.validateServiceInterface(service);
		if (this.validateEagerly)
		{
			this.eagerlyValidateMethods(service);
		}

		return (T) Proxy.newProxyInstance(service.getClassLoader(),
				new Class<?>[] { service }, new InvocationHandler()
				{
					private final Platform platform = Platform.get();

					@Override
					public Object invoke(Object proxy, Method method,
							Object... args) throws Throwable
					{
						Object result = null;
						long startTime = 0;
						long startSystemTime = 0;
						// Timestamps are taken only when statistics are enabled; a startTime of 0
						// later skips filling in the cost fields.
						if (NetStatsUtil.enabled)
						{
							startTime = SystemClock.elapsedRealtime();
							startSystemTime = System.currentTimeMillis();
						}
						// Object methods such as equals and toString run against the handler
						// itself, and interface default methods go to the platform, so neither
						// becomes a network call.
						if (method.getDeclaringClass() == Object.class)
						{
							return method.invoke(this, args);
						}
						else if (this.platform.isDefaultMethod(method))
						{
							return this.platform.invokeDefaultMethod(method,
									service, proxy, args);
						}
						else
						{
							// The order matters: loadServiceMethod refreshes the cached headers,
							// processServiceMethod then chooses gateways and may overwrite
							// x-mg-vid and x-mg-client, and signing comes last, so each step can
							// overwrite values set by an earlier one.
							MagaServiceMethod serviceMethod = (MagaServiceMethod) NGRetrofit.this
									.loadServiceMethod(method);
							NGRetrofit.this.processServiceMethod(serviceMethod,
									args);
							NGRequest request = NGRetrofit.this
									.processServiceMethodArgment(
											serviceMethod.businessType, args);
							if (request != null)
							{
								// The caller's args array is changed in place so the call sees the
								// bare NGRequest instead of a wrapper such as ConnectBody or
								// MagaRequestParams.
								args[0] = request;
								// Headers are signed only when SecurityGuard is unavailable;
								// otherwise the request converter encrypts the body.
								if (!SecurityGuard.getInstance().isAvailable())
								{
									NGRetrofit.this.processServiceMethodHeader(
											serviceMethod, request);
								}
							}
							NGMagaHttpCall call = new NGMagaHttpCall(
									serviceMethod, args,
									serviceMethod.businessType);
							result = serviceMethod.callAdapter.adapt(call);
							if (NetStatsUtil.enabled)
							{
								long endTime = SystemClock.elapsedRealtime();
								if (startTime != 0)
								{
									call.statisticsItem.startRealtime = startTime;
									call.statisticsItem.startTimeMillis = startSystemTime;
									// The cost covers the proxy's own work up to adapt, not the
									// network exchange; for example, a start at 1000 ms elapsed
									// and an adapt that returns at 1012 ms record 12.
									call.statisticsItem.costMillis = endTime
											- startTime;
									// Only the first timed call in the process gets
									// firstCostMillis, and the flag is cleared so later calls skip
									// it.
									if (NetStatsUtil.firstCall)
									{
										NetStatsUtil.firstCall = false;
										call.statisticsItem.firstCostMillis = call.statisticsItem.costMillis;
										NetStatsUtil.markFirstCall();
									}
								}
								call.statisticsItem.urlString = serviceMethod.gatewayUrl != null ? serviceMethod.gatewayUrl
										.toString() : null;
								// String.replace removes every "/api" occurrence, so
								// "/api/user/get" becomes "/user/get".
								call.statisticsItem.apiPath = serviceMethod.relativePath
										.replace("/api", "");
								call.statisticsItem.connectionType = NetStatsUtil
										.connectionType();
								call.statisticsItem.sessionInfo = NetStatsUtil
										.sessionInfo();
							}
							return result;
						}
					}

				});
	}

	@Override
	public ServiceMethod loadServiceMethod(Method method)
	{
		// Locking the cache makes both creation and the header rewrite atomic with respect to
		// other loads of any method.
		synchronized (this.serviceMethodCache)
		{
			ServiceMethod result = this.serviceMethodCache.get(method);
			// 该方法之前没有执行过，做整体初始化
			if (result == null)
			{
				// A newly built method is returned without the per-call header refresh below; that
				// refresh runs only on later loads.
				result = new MagaServiceMethod.Builder(this, method).build();
				this.serviceMethodCache.put(method, result);
			}
			else
			{
				// 首先更新
				String businessType = ((MagaServiceMethod) result).businessType;
				// The vid comes from the first ranked gateway for this business type, and it stays
				// empty when there is no gateway list or no stored vid.
				List<MagaManager.GatewayRank> gatewayList = MagaManager.INSTANCE.backendGateways
						.get(businessType);
				String serviceId = "";
				String genVid = "";
				if (gatewayList != null)
				{
					serviceId = gatewayList.get(0).gatewayId;
					genVid = MagaManager.INSTANCE.getVid(serviceId);
					if (genVid == null)
					{
						genVid = "";
					}
				}

				// In debug mode the method's annotations fill x-mg-debug; for example, mock id 42
				// and attach host h1 give
				// "mock-enabled=true;mock-id=42;attach-enabled=true;attach-host=h1".
				if (MagaManager.INSTANCE.debug)
				{
					String mockId = "";
					String attachHost = "";

					Annotation[] annotations = method.getAnnotations();
					for (Annotation annotation : annotations)
					{
						if (annotation instanceof MagaDebugMock)
						{
							mockId = ((MagaDebugMock) annotation).value();
						}
						else if (annotation instanceof MagaDebugAttach)
						{
							attachHost = ((MagaDebugAttach) annotation).value();
						}
					}

					StringBuffer sb = new StringBuffer();
					if (!TextUtils.isEmpty(mockId))
					{
						sb.append("mock-enabled=true;");
						sb.append("mock-id=");
						sb.append(mockId);
						sb.append(";");
					}
					if (!TextUtils.isEmpty(attachHost))
					{
						sb.append("attach-enabled=true;");
						sb.append("attach-host=");
						sb.append(attachHost);
					}
					// debug模式强制使用maga头部
					if (result.headers != null)
					{
						result.headers = result.headers
								.newBuilder()
								.set("x-mg-uid", MagaManager.INSTANCE.uid)
								.set("x-mg-vid", genVid)
								.set("x-mg-traceid",
										String.valueOf(System
												.currentTimeMillis()))
								.set("x-mg-ast", MagaManager.INSTANCE.ast)
								.set("x-mg-debug", sb.toString()).build();
					}
					else
					{
						result.headers = new Headers.Builder()
								.add("user-agent", MagaManager.INSTANCE.userAgent)
								.add("x-mg-agent", MagaManager.INSTANCE.agentName)
								.add("x-mg-alg", MagaManager.INSTANCE.algorithm)
								.add("x-mg-appkey",
										MagaManager.INSTANCE.signAppKey)
								.add("x-mg-uid", MagaManager.INSTANCE.uid)
								.add("x-mg-vid", genVid)
								.add("x-mg-traceid",
										String.valueOf(System
												.currentTimeMillis()))
								.add("x-mg-ast", MagaManager.INSTANCE.ast)
								.add("x-mg-debug", sb.toString()).build();
					}
				}
				else
				{
					// The non-debug path refreshes the same per-call headers but never sets
					// x-mg-debug.
					if (result.headers != null)
					{
						result.headers = result
								.headers
								.newBuilder()
								.set("x-mg-uid", MagaManager.INSTANCE.uid)
								.set("x-mg-vid", genVid)
								.set("x-mg-traceid",
										String.valueOf(System
												.currentTimeMillis()))
								.set("x-mg-ast", MagaManager.INSTANCE.ast).build();
					}
					else
					{
						result.headers = new Headers.Builder()
								.add("user-agent", MagaManager.INSTANCE.userAgent)
								.add("x-mg-agent", MagaManager.INSTANCE.agentName)
								.add("x-mg-alg", MagaManager.INSTANCE.algorithm)
								.add("x-mg-appkey",
										MagaManager.INSTANCE.signAppKey)
								.add("x-mg-uid", MagaManager.INSTANCE.uid)
								.add("x-mg-vid", genVid)
								.add("x-mg-traceid",
										String.valueOf(System
												.currentTimeMillis()))
								.add("x-mg-ast", MagaManager.INSTANCE.ast).build();
					}
				}

				// For direct services a non-empty x-mg-client is set to the empty string rather
				// than removed.
				if (MagaUtils.directServiceNames.contains(businessType))
				{
					if (!TextUtils.isEmpty(result.headers.get("x-mg-client")))
					{
						result.headers = result.headers.newBuilder()
								.set("x-mg-client", "").build();
					}
				}
				else
				{
					// Without a vid the full client info plus extensions is sent; with a vid only
					// the extension properties are sent.
					if (TextUtils.isEmpty(genVid))
					{
						if (TextUtils.isEmpty(result.headers.get("x-mg-client")))
						{
							result.headers = result
									.headers
									.newBuilder()
									.add("x-mg-client",
											MagaManager.INSTANCE
													.getClientInfoWithExt())
									.build();
						}
						else
						{
							result.headers = result
									.headers
									.newBuilder()
									.set("x-mg-client",
									MagaManager.INSTANCE.getClientInfoWithExt())
									.build();
						}
					}
					else
					{
						if (!TextUtils.isEmpty(result.headers.get("x-mg-client")))
						{
							result.headers = result
									.headers
									.newBuilder()
									.set("x-mg-client",
											MagaManager.INSTANCE
													.getExtPropertiesJson())
									.build();
						}
						else
						{
							result.headers = result
									.headers
									.newBuilder()
									.add("x-mg-client",
											MagaManager.INSTANCE
													.getExtPropertiesJson())
									.build();
						}
					}
				}
			}
			return result;
		}
	}

	/**
	 * 对ServiceMethod进行过滤，
	 * 明确请求方式是直接请求还是网关转发请求
	 */
	@SuppressWarnings("rawtypes")
	private synchronized MagaServiceMethod processServiceMethod(
			MagaServiceMethod serviceMethod, Object... objects)
	{
		// Picks gatewayUrl and gatewayUrls by business type: a connect call uses its token as the
		// gateway id, direct services take the next host from GatewayConfig, and the rest use the
		// ranked backend gateway list.
		String businessType = serviceMethod.businessType;
		boolean urlSorted = false;
		if (!TextUtils.isEmpty(businessType))
		{
			if (businessType.equals("maga.system.connect"))
			{
				// An unknown token leaves the method's previous gateway URL and list in place.
				if (objects.length > 0)
				{
					ConnectBody connectBody = (ConnectBody) objects[0];
					String gatewayId = connectBody.token;
					MagaLog.debug("MasoWaLog", "Connect 网关"
							+ gatewayId);
					HttpUrl url = MagaManager.INSTANCE.gatewayUrls
							.get(gatewayId);
					if (url != null)
					{
						serviceMethod.gatewayUrl = url;
						if (serviceMethod.gatewayUrls.size() > 0)
						{
							serviceMethod.gatewayUrls.clear();
						}
						serviceMethod.gatewayUrls.add(url);
					}
				}
			}
			else if (MagaUtils.directServiceNames.contains(businessType))
			{
				String ip = GatewayConfig.getInstance().nextHost();
				HttpUrl url;
				String[] split = ip.split("\\:");
				if (split != null && split.length > 1)
				{
					HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
							.scheme(MagaManager.INSTANCE.protocol).host(split[0])
							.port(new Integer(split[1]).intValue());
					url = urlBuilder.build();
				}
				else
				{
					HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
							.scheme(MagaManager.INSTANCE.protocol).host(ip);
					url = urlBuilder.build();
				}
				serviceMethod.gatewayUrl = url;
				if (serviceMethod.gatewayUrls.size() > 0)
				{
					serviceMethod.gatewayUrls.clear();
				}
				serviceMethod.gatewayUrls.add(url);
			}
			else
			{
				// For maga.default the path and the gateway lookup key come from the request
				// parameters on each call, so relativePath is rewritten every time.
				if (businessType.equals("maga.default"))
				{
					MagaRequestParams params = (MagaRequestParams) objects[0];
					serviceMethod.relativePath = params.path;
					businessType = params.service;
				}

				List<MagaManager.GatewayRank> gatewayList = MagaManager.INSTANCE.backendGateways
						.get(businessType);
				if (gatewayList != null && gatewayList.size() > 0)
				{
					serviceMethod.gatewayUrls.clear();
					// URLs are added in rank order, skipping gateway ids that have no URL, and
					// each URL is stamped with its vid and matching client info.
					for (int i = 0; i < gatewayList.size(); i++)
					{
						HttpUrl url = MagaManager.INSTANCE.gatewayUrls
								.get(gatewayList.get(i).gatewayId);

						String vid = MagaManager.INSTANCE
								.getVid(gatewayList.get(i).gatewayId);
						if (url == null)
						{
							continue;
						}
						if (!TextUtils.isEmpty(vid))
						{
							url.setVid(vid);
							url.setClientInfo(MagaManager.INSTANCE.getExtPropertiesJson());
						}
						else
						{
							url.setVid("");
							url.setClientInfo(MagaManager.INSTANCE.getClientInfoWithExt());
						}
						if (url != null)
						{
							serviceMethod.gatewayUrls.add(url);
						}
					}
					if (serviceMethod.gatewayUrls.size() > 0)
					{
						MagaLog.debug("MasoWaLog", "使用排序过的网关");
						// The top-ranked usable gateway becomes the primary URL, and its id
						// becomes the service name used for the vid lookup below.
						serviceMethod.gatewayUrl = (HttpUrl) serviceMethod.gatewayUrls
								.get(0);

						serviceMethod.setServiceName(serviceMethod.gatewayUrl
								.getGatewayId());
					}
					// This is set even if every gateway was skipped, so the vid header sync below
					// still runs against the existing service name.
					urlSorted = true;
				}
			}
		}

		// The x-mg-vid and x-mg-client headers are re-synced to the chosen service, using the same
		// vid-or-not rule as loadServiceMethod.
		if (!TextUtils.isEmpty(serviceMethod.serviceName) && urlSorted)
		{
			String vid = MagaManager.INSTANCE.getVid(serviceMethod.serviceName);
			if (vid == null)
			{
				vid = "";
			}
			if (!TextUtils.isEmpty(vid))
			{
				serviceMethod.headers = serviceMethod.headers.newBuilder()
						.set("x-mg-vid", vid)
						.set("x-mg-client",
								MagaManager.INSTANCE.getExtPropertiesJson())
						.build();
			}
			else
			{
				serviceMethod.headers = serviceMethod.headers
						.newBuilder()
						.set("x-mg-client",
								MagaManager.INSTANCE.getClientInfoWithExt())
						.set("x-mg-vid", "").build();
			}
		}

		// 避免创建 序列 失败
		if (serviceMethod.gatewayUrls.size() == 0
				&& serviceMethod.gatewayUrl != null)
		{
			serviceMethod.gatewayUrls.add(serviceMethod.gatewayUrl);
			serviceMethod.setServiceName(serviceMethod.gatewayUrl.getGatewayId());
		}

		if (serviceMethod.gatewayUrl != null)
		{
			MagaLog.debug("NGDecode", "Request gateway "
					+ MagaManager.INSTANCE.protocol + "://"
					+ serviceMethod.gatewayUrl.host().toString() + ":"
					+ String.valueOf(serviceMethod.gatewayUrl.port())
					+ serviceMethod.relativePath);
		}
		else
		{
			Log.e("NGDecode", "gateway is not init!!!");
		}

		return serviceMethod;
	}

	/**
	 * 根据ServiceMethod的参数类型不同，选择不同的参数处理方式
	 */
	private NGRequest processServiceMethodArgment(String businessType,
			Object... args)
	{

		NGRequest request = null;
		// The NGRequest is taken from the wrapper type that matches the business type; direct and
		// all other plain services expect args[0] to be the request itself.
		if (businessType.equals("maga.system.connect"))
		{
			request = ((ConnectBody) args[0]).request;
		}
		else if (MagaUtils.directServiceNames.contains(businessType))
		{
			request = (NGRequest) args[0];
		}
		else if (businessType.equals("maga.default"))
		{
			request = ((MagaRequestParams) args[0]).request;
		}
		else
		{
			request = (NGRequest) args[0];
		}
		return request;
	}

	private void processServiceMethodHeader(MagaServiceMethod serviceMethod,
			NGRequest request)
	{
		String requestBody = JSON.toJSONString(request.data);
		// The nonce lies in the range 0 to 9999999, and the signed text is appKey, nonce, JSON
		// body and appSignValue joined in that order, for example k + 123 + {"a":1} + s.
		String nonce = String.valueOf(NONCE_RANDOM.nextInt(10000000));
		String sign = MagaUtils.sign(new StringBuffer()
				.append(MagaManager.INSTANCE.appKey).append(nonce)
				.append(requestBody).append(MagaManager.INSTANCE.appSignValue)
				.toString());
		// add is used when x-mg-sign is absent and set when it is present, so each request carries
		// exactly one sign and one nonce header.
		if (serviceMethod.headers.get("x-mg-sign") == null)
		{
			serviceMethod.headers = serviceMethod.headers
					.newBuilder()
					.set("x-mg-alg", MagaManager.INSTANCE.algorithm)
					.set("x-mg-appkey", MagaManager.INSTANCE.appKey)
					.add("x-mg-sign", sign).add("x-mg-nonce", nonce).build();
		}
		else
		{
			serviceMethod.headers = serviceMethod.headers
					.newBuilder()
					.set("x-mg-alg", MagaManager.INSTANCE.algorithm)
					.set("x-mg-appkey", MagaManager.INSTANCE.appKey)
					.set("x-mg-sign", sign).set("x-mg-nonce", nonce)
					.build();
		}
		MagaLog.debug("NGDecode Header", "Maso is using x-mg-sign");
	}
}
