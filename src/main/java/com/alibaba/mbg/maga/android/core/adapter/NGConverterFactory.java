/*
 * Turns request objects into JSON bytes that are compressed and, when SecurityGuard reports it is
 * available, encrypted with MagaManager.INSTANCE.signAppKey. It also turns response bytes back
 * into typed objects by trying decryption, then decompression, then fastjson parsing. The factory
 * hands out a new RequestConverter or ResponseConverter on every lookup, whatever type or
 * annotations it is given. Both converters read signAppKey at call time, so the key has to be set
 * before any request is encoded or any response is decoded.
 */
package com.alibaba.mbg.maga.android.core.adapter;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.mbg.maga.android.core.base.MagaLog;
import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.alibaba.mbg.maga.android.core.gateway.SecurityGuard;
import com.alibaba.mbg.maga.android.core.http.RequestBody;
import com.alibaba.mbg.maga.android.core.http.ResponseBody;
import com.alibaba.mbg.maga.android.core.http.MediaType;
import com.alibaba.mbg.maga.android.core.network.net.coder.ResponseCoder;
import com.alibaba.mbg.maga.android.core.retrofit.Converter;
import com.alibaba.mbg.maga.android.core.retrofit.Retrofit;
import com.alibaba.mbg.maga.android.core.security.SecurityUtils;
import com.alibaba.mbg.maga.android.core.util.DataCodec;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class NGConverterFactory extends Converter.Factory
{
	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type,
			Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
			Retrofit retrofit)
	{
		return new NGConverterFactory.RequestConverter();
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type,
			Annotation[] annotations, Retrofit retrofit)
	{
		// The declared return type is passed through unchanged so that fastjson can build generic
		// results such as parameterized lists.
		return new NGConverterFactory.ResponseConverter(type);
	}

	public class ResponseConverter<T> implements Converter<ResponseBody, T>
	{
		private Type responseType;

		ResponseConverter(Type type)
		{
			this.responseType = type;
		}

		@Override
		@SuppressWarnings("unchecked")
		public T convert(ResponseBody value) throws IOException
		{
			MagaLog.debug("NGDecode", "convert");
			// t stays null for a null body, null bytes or a failed decompression, so the caller
			// gets null rather than an exception in those cases.
			T t = null;
			if (value != null)
			{
				MagaLog.debug("NGDecode", "value.bytes()");
				byte[] respData = value.bytes();

				byte[] bodyData = null;
				if (respData != null)
				{
					MagaLog.debug("NGDecode", "解密 with AppKey:"
							+ MagaManager.INSTANCE.signAppKey);
					// Decryption is tried first; a null or empty result is treated as an
					// unencrypted body, and the else branch works on the raw bytes instead.
					bodyData = SecurityUtils.decrypt(respData,
							MagaManager.INSTANCE.signAppKey);
					
					if (bodyData != null && bodyData.length != 0)
					{
						MagaLog.debug("NGDecode", "无线保镖解密成功");
						MagaLog.debug("NGDecode", "WSG");
						ResponseCoder coder = new ResponseCoder();
						// Decrypted data may still be compressed; a null from decompress ends the
						// conversion with a null result.
						if (coder.isCompressed(bodyData))
						{
							respData = coder.decompress(bodyData);
							if(respData==null)
							{
								return t;
							}
						}
						else
						{
							MagaLog.debug("NGDecode",
									":密文:解压失败,的情况下,"+"直接返回解密后文本:");
							// Decrypted data that is not compressed is parsed as it is.
							respData = bodyData;
						}
					}
					else
					{
						MagaLog.debug("NGDecode", " plain text,无线保镖解密失败");
						ResponseCoder coder = new ResponseCoder();
						// Unencrypted bodies are still checked for compression before parsing.
						if (coder.isCompressed(respData))
						{
							respData = coder.decompress(respData);
							if(respData==null)
							{
								return t;
							}
						}
					}

					MagaLog.debug("NGDecode", "反序列化");
					String respString = new String(respData, "UTF-8");
					if (respString != null)
					{
						try
						{
							MagaLog.debug("NGDecode", "Response:" + respString);
							t = JSON.parseObject(respString, this.responseType,
									new Feature[0]);

						}
						catch (JSONException e)
						{
							MagaLog.debug("NGDecode", "内容无法解析为JSON");
							// JSON errors are rethrown as IOException with the parse error kept as
							// the cause, so they fail the call instead of yielding null.
							throw new IOException("Response body cannot be parsed as JSON", e);
						}
					}
				}
			}
			return t;
		}
	}

	public class RequestConverter<T> implements Converter<T, RequestBody>
	{
		@Override
		public RequestBody convert(T value) throws IOException
		{
			return this.toRequestBody(value);
		}

		public RequestBody toRequestBody(T value) throws IOException
		{
			String s = JSON.toJSONString(value);
			MagaLog.debug("NGDecode Request", s);
			if (s == null)
			{
				return null;
			}
			else
			{
				byte[] bodyData = s.getBytes("UTF-8");

				// 先压缩，再按需加密
				byte[] dataByCompressor = DataCodec.compress(bodyData);
				// If compression returns null, encryption is skipped and the uncompressed UTF-8
				// JSON is sent.
				if (dataByCompressor != null)
				{
					// Only the encrypt branch reassigns bodyData, so without SecurityGuard the
					// uncompressed UTF-8 JSON is sent and the compressed copy is dropped.
					if (SecurityGuard.getInstance().isAvailable())
					{
						MagaLog.debug("NGDecode", "WirelessGuard加密 with AppKey:"
								+ MagaManager.INSTANCE.signAppKey);
						bodyData = SecurityUtils.encrypt(dataByCompressor,
								MagaManager.INSTANCE.signAppKey);
						if (bodyData == null)
						{
							MagaLog.debug("NGDecode", "WirelessGuard加密失败");
							// A failed encryption yields a null body instead of sending the
							// compressed data unencrypted.
							return null;
						}
						MagaLog.debug("NGDecode", "WirelessGuard加密成功");
						MagaLog.debug("NGDecode",
								"加密 Base64:" + Base64.encodeToString(bodyData, Base64.DEFAULT));
					}
					else
					{
						// 跳过加密
						MagaLog.debug("NGDecode", "请求使用明文传输");
					}
				}

				// The same media type label is used whether the bytes are plain JSON or encrypted.
				return RequestBody.create(
						MediaType.parse("text/x-markdown; charset=utf-8"),
						bodyData);
			}
		}
	}
}
