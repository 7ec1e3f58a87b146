/*
 * Implements the remote network service: each incoming parcelable request is wrapped in a
 * RequestConfig with the current env value and run by a UnifiedRequestTask, whose future is
 * returned as a ParcelableFuture. The constructor initialises the network SDK settings with the
 * given context before any request is built. openConnection makes a ConnectionDelegate the target
 * of the task's callbacks, so the caller reads status, headers and body from it. send builds on
 * openConnection and drains that connection into a single NetworkResponse. sendAsync skips the
 * connection and hands the caller's listener to the task directly.
 */
package anetwork.channel.delegate;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import anet.channel.bytes.ByteArray;
import anet.channel.bytes.ByteArrayPool;
import anet.channel.util.ALog;
import anet.channel.util.StringUtils;

import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork;
import anetwork.channel.aidl.adapter.ConnectionDelegate;
import anetwork.channel.aidl.adapter.ParcelableFutureResponse;
import anetwork.channel.aidl.adapter.ParcelableNetworkListenerWrapper;
import anetwork.channel.entity.ListenerDispatcher;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkSdkSetting;

import java.io.ByteArrayOutputStream;

public abstract class UnifiedNetworkDelegate extends RemoteNetwork.Stub {
	private static final String LOG_TAG = "anet.UnifiedNetworkDelegate";
	public static final int TYPE_ASYNC = 1;
	public static final int TYPE_SYNC = 0;
	/**
	 * Passed into every RequestConfig built here; it starts at 1 and, being protected, a subclass
	 * can change it.
	 */
	protected int env = 1;

	protected UnifiedNetworkDelegate(Context context) {
		NetworkSdkSetting.init(context);
	}

	/**
	 * Synchronous path used by send. On a RemoteException the status becomes -103 and the message
	 * is appended to the description; any other exception gives -201. Fields already set before
	 * the failure are kept.
	 */
	private NetworkResponse fetchResponse(ParcelableRequest params) {
		NetworkResponse response = new NetworkResponse();
		ConnectionDelegate conn = null;
		ParcelableInputStream in = null;
		ByteArray buf = null;

		try {
			conn = (ConnectionDelegate) openConnection(params);
			response.setStatusCode(conn.getStatusCode());
			response.setConnHeadFields(conn.getConnHeadFields());
			in = conn.getInputStream();

			if (in != null) {
				// The stream length only sizes the output buffer initially; the loop below still
				// reads until end of stream.
				ByteArrayOutputStream bos = new ByteArrayOutputStream(conn.getInputStream().length());
				buf = ByteArrayPool.getInstance().retrieve(2048);

				while (true) {
					// Reads in chunks of up to the pooled buffer's size, for example 5000 bytes as
					// 2048, 2048 and 904, then -1 ends the loop.
					int read = in.read(buf.getBuffer());

					if (read == -1) {
						break;
					}

					bos.write(buf.getBuffer(), 0, read);
				}

				response.setBytedata(bos.toByteArray());
			}

			response.setStatisticData(conn.getStatisticData());
		}
		catch (RemoteException remoteException) {
			response.setStatusCode(-103);
			String msg = remoteException.getMessage();

			if (!TextUtils.isEmpty(msg)) {
				response.setDesc(StringUtils.concatString(response.getDesc(), "|", msg));
			}
		}
		catch (Exception ex) {
			response.setStatusCode(-201);
		}
		finally {
			// Each cleanup step has its own try, so a failure while closing the stream still lets
			// the connection be cancelled and the buffer be refunded.
			try {
				if (in != null) {
					in.close();
				}
			}
			catch (Exception ignored) {
			}

			try {
				if (conn != null) {
					conn.cancel();
				}
			}
			catch (Exception ignored) {
			}

			// The buffer came from the shared pool and goes back to it on every exit path.
			if (buf != null) {
				ByteArrayPool.getInstance().refund(buf);
			}
		}

		return response;
	}

	/**
	 * The ListenerDispatcher forwards task callbacks to the listener. task.request() starts the
	 * work, and its future is wrapped so it can cross the binder.
	 */
	private ParcelableFuture dispatch(RequestConfig request, ParcelableNetworkListener listener) throws RemoteException {
		UnifiedRequestTask task = new UnifiedRequestTask(request, new ListenerDispatcher(listener, request));
		return new ParcelableFutureResponse(task.request());
	}

	@Override
	public Connection openConnection(ParcelableRequest params) throws RemoteException {
		try {

			RequestConfig request = new RequestConfig(params, this.env);
			ConnectionDelegate connection = new ConnectionDelegate(request);
			// The connection itself receives the task's callbacks through the wrapper, and the
			// resulting future is attached to it afterwards.
			connection.setFuture(dispatch(request,
					new ParcelableNetworkListenerWrapper(connection, null, null)));

			return connection;
		}
		catch (Exception ex) {
			// Any failure is logged with the request's sequence number and rethrown as a
			// RemoteException that carries only the message.
			ALog.e(LOG_TAG, "asyncSend failed", params.getSeqNo(), ex, new Object[0]);
			throw new RemoteException(ex.getMessage());
		}
	}

	@Override
	public NetworkResponse send(ParcelableRequest params) throws RemoteException {
		return fetchResponse(params);
	}

	@Override
	public ParcelableFuture sendAsync(ParcelableRequest params, ParcelableNetworkListener listener) throws RemoteException {
		try {
			return dispatch(new RequestConfig(params, this.env), listener);
		}
		catch (Exception ex) {
			ALog.e(LOG_TAG, "asyncSend failed", params.getSeqNo(), ex, new Object[0]);
			throw new RemoteException(ex.getMessage());
		}
	}
}
