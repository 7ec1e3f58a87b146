/*
 * Shared constants for the SDK's HTTP traffic: query parameter names, standard and
 * gateway-specific header names, a few header values, status codes, and the SDK version and log
 * prefix.
 */
package com.alibaba.mbg.maga.android.core.base;

public class HttpConstants {
	public static final String PARAM_OPEN_APP_KEY = "openappkey";

	public static final String PARAM_ACCESS_TOKEN = "accesstoken";

	public static final String PARAM_EXT_DATA = "extdata";

	public static final String PARAM_EXT_TYPE = "exttype";

	public static final String SDK_VERSION = "2.0.0";
	public static final String SDK_LOG_PREFIX = "magasdk.";

	/**
	 * 200
	 */
	public static final int HTTP_OK = 200;
	/**
	 * 304
	 */
	public static final int HTTP_NOT_MODIFIED = 304;

	public static final int HTTP_STATUS_419 = 419;
	public static final int HTTP_STATUS_420 = 420;

	public static final String HEADER_CACHE_CONTROL = "cache-control";
	public static final String CACHE_NO_CACHE = "no-cache";
	public static final String HEADER_LAST_MODIFIED = "last-modified";
	public static final String HEADER_IF_MODIFIED_SINCE = "if-modified-since";
	public static final String HEADER_LOCATION = "location";
	/**
	 * Every other header name here is lower-case; this one is capitalized, which matters wherever
	 * header names are compared case-sensitively.
	 */
	public static final String HEADER_DATE = "Date";

	public static final String HEADER_CONTENT_ENCODING = "content-encoding";
	public static final String ENCODING_GZIP = "gzip";

	public static final String HEADER_CONTENT_TYPE = "content-type";
	public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded;charset=UTF-8";

	public static final String HEADER_USER_AGENT = "user-agent";
	public static final String HEADER_CONTENT_LENGTH = "content-length";

	/**
	 * buildHeaders in MagaManager puts the same x-mg-* names into the request header map as string
	 * literals, so renaming a constant here does not change what is sent.
	 */
	public static final String HEADER_MG_CLIENT = "x-mg-client";
	public static final String HEADER_MG_AGENT = "x-mg-agent";
	public static final String HEADER_MG_ALG = "x-mg-alg";
	public static final String HEADER_MG_APP_KEY = "x-mg-appkey";
	public static final String HEADER_MG_UID = "x-mg-uid";
	public static final String HEADER_MG_VID = "x-mg-vid";
	public static final String HEADER_MG_TRACE_ID = "x-mg-traceid";
	public static final String HEADER_MG_AST = "x-mg-ast";
	public static final String HEADER_MG_DEBUG = "x-mg-debug";
	public static final String HEADER_MG_SIGN = "x-mg-sign";
	public static final String HEADER_NONCE = "x-mg-nonce";
	public static final String HEADER_SERVICE_ID = "x-service-id";
}
