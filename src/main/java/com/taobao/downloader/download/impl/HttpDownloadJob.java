/*
 * Downloads one task's URL over HttpURLConnection into a ".download" temp file beside the target,
 * then renames it once size and md5 checks pass. execute either fails early on a cancel or pause
 * flag or calls downloadWithRetry, which loops over downloadOnce. downloadOnce first tries the
 * finished file and the temp file as caches, then calls fetchToFile, which resumes with a Range
 * header and streams bytes through writeStream. Each stage reports through task.errorCode, and
 * fetchToFile's finally block turns code 10 into task.success. The volatile cancelled and paused
 * flags stop the write loop, and the listener gets progress totals and at most one onFinish per
 * execute.
 */
package com.taobao.downloader.download.impl;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.downloader.download.DownloadJob;
import com.taobao.downloader.download.DownloadListener;
import com.taobao.downloader.util.DownloadUtils;
import com.taobao.downloader.manager.task.DownloadTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class HttpDownloadJob implements DownloadJob {

	private static final String LOG_TAG="Downloader";
    private static final int  BUFFER_SIZE = 8*1024;
	private static final String TEMP_SUFFIX = ".download";// 下载缓存文件的扩展名

	/**
	 * Overwritten by each execute call; fetchToFile and the notify methods read this instance
	 * copy.
	 */
	private String saveDir; // update via every execute
	/**
	 * Running progress total; fetchToFile resets it only on a non-retry attempt, so a resumed
	 * retry keeps counting from the earlier attempt's bytes.
	 */
	private long downloadedBytes = 0;
    private Settings settings = new Settings();// 网络的相关配置
	/**
	 * Volatile so that a cancel() or pause() from another thread is seen inside the writeStream
	 * loop; neither flag is ever cleared, so every later execute on this instance fails at once.
	 */
	private volatile boolean cancelled;
	private volatile boolean paused;
	private DownloadListener listener; // update via every execute


	@Override
	public void cancel() {
		cancelled = true;
	}

	public void pause() {
		paused = true;
	}

	@Override
	public void execute(DownloadTask task,DownloadListener listener) {

		// A per-task retry count replaces the default of 3 and stays on this instance's settings
		// for later calls.
		if(task.param.retryTimes != null){
			settings.maxRetries = task.param.retryTimes;
		}
		
		this.listener = listener;
		this.saveDir = task.storeDir;

		// A flag set before the call skips the network entirely: -16 for cancel, -17 for pause.
		if (cancelled) {
			DownloadUtils.log(task.item.url, "user cancel");
			task.success = false;
			task.errorCode = -16;
		}else if(paused){
			DownloadUtils.log(task.item.url, "user pause");
			task.success = false;
			task.errorCode = -17;
		}else{
			downloadWithRetry(task);// 尝试下载
		}
		// Codes: 10 downloaded, 11 cache hit; failures are -10 bad URL, -11 file error, -12
		// network, -14 wrong final length, -15 md5 mismatch, -16 cancel, -17 pause, and -18 when
		// Content-Length differs from the known size.
		if (task.success) {
			DownloadUtils.log(task.item.url, "success");
			notifySuccess(task);
		} else {
			DownloadUtils.log(task.item.url, "fail " + task.errorCode);
			notifyFailure(task);
		}
		
	}


	/**
	 * 尝试下载文件
	 */
	private void downloadWithRetry(DownloadTask task) {
		final Settings settings = this.settings;
		int retries = 0; // number of retries

		// Only -12 is retried, and the wait grows linearly: with defaults (2000 ms, 3 retries)
		// there are three attempts with sleeps of 2, 4 and 6 seconds, the last one before the
		// limit check ends the loop.
		while (true) {
			// Every attempt after the first passes range=true, which takes the URL from
			// DownloadUtils.getRetryUrl and skips the progress reset.
			downloadOnce(task, retries > 0);
			if (-12 == task.errorCode) {
				retries++;
				try {
					Thread.sleep(retries * settings.retryDelayMs);
					DownloadUtils.log(task.item.url, "retry " + retries);
                    Log.d(LOG_TAG,"retry download after wait "+retries*settings.retryDelayMs);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (retries >= settings.maxRetries) {
					break;
				}

				if (!settings.shouldRetry()) {
					break;
				}

				continue; // retry
			} else {
				break;
			}
		}
	}



	/**
	 * 执行保存本地流的到本地文件中
	 */
	private void downloadOnce(DownloadTask task, boolean range) {
		URL url = null;

		try {
			url = new URL(range ? DownloadUtils.getRetryUrl(task.item.url) : task.item.url);
		} catch (Throwable e) { // url 错误
			DownloadUtils.log(task.item.url, "exception: new url");
			Log.e(LOG_TAG, "on exception", e);

			// A malformed URL gives -10, which downloadWithRetry does not retry.
			task.errorCode = -10;
            return;
		}

        String fileName = null;
        // Without an explicit name, the last path segment is used: a URL ending in /pkg/a.zip
        // gives a.zip and the temp file a.zip.download.
        if (TextUtils.isEmpty(task.item.name)) {
            fileName = new File(url.getFile()).getName();
        } else {
            fileName = task.item.name;
        }

        File targetFile = new File(saveDir, fileName);
        File tempFile = new File(saveDir, fileName + TEMP_SUFFIX);

		task.storeFilePath = targetFile.getAbsolutePath();

		// A size of 0 means unknown and accepts any length; a finished file that passes the md5
		// check counts as a hit with code 11 and uses no network.
		if (targetFile.exists() && (0L == task.item.size || task.item.size == targetFile.length())
				&& DownloadUtils.isMd5Match(task.item.md5, task.storeFilePath)) {
			
			
			DownloadUtils.log(task.item.url, "hit cache");
			task.success = true;
			task.errorCode = 11;

		} else if (tempFile.exists() // 存在临时文件,且大小一样，md5一致
				&& (0L == task.item.size || task.item.size == tempFile.length())
				&& DownloadUtils.isMd5Match(task.item.md5, tempFile.getAbsolutePath())) {
			DownloadUtils.log(task.item.url, "hit tmp cache");
			task.success = true;
			task.errorCode = 11;
			// A complete temp file from an earlier run is promoted by rename instead of being
			// fetched again.
			tempFile.renameTo(targetFile);
		} else {
			// 执行下载

			fetchToFile(url, task, tempFile, range);

			// -14 means the stream ended at a length other than the expected size, so the partial
			// file is dropped and a fresh non-range fetch replaces it.
			if (-14 == task.errorCode) {// 断点续传异常,强制重新下载
				tempFile.delete();
				fetchToFile(url, task, tempFile, false);
			}

			// A cancelled download leaves no temp file to resume from, while a paused one keeps
			// it.
			if (task.errorCode == -16) {
				tempFile.delete();
			}

			// Success here comes only from code 10; the md5 check on the temp file then decides
			// between renaming it and failing with -15.
			if (task.success) { // 下载成功
				if (DownloadUtils.isMd5Match(task.item.md5, tempFile.getAbsolutePath())) {
					tempFile.renameTo(targetFile);
				}else{
					DownloadUtils.log(task.item.url, "md5 error");
					task.success = false;// 下载的文件MD5值异常
					task.errorCode = -15;
				}
			}
		}
	}

	private void fetchToFile(URL url, DownloadTask task, File tempFile,
			boolean range) {
		InputStream in = null;
		HttpURLConnection urlConnection = null;
		// Reports the running total once before any network work.
		reportProgress();
		
		RandomAccessFile oSavedFile = null;
		
		try {
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(settings.connectTimeoutMs);
			urlConnection.setReadTimeout(settings.readTimeoutMs);
			urlConnection.setInstanceFollowRedirects(settings.followRedirects);
			
			// Reading a header opens the connection, so the timeouts and redirect setting must be
			// applied before this line.
			String length = urlConnection.getHeaderField("Content-Length");
			
			if (!TextUtils.isEmpty(length)
					&& TextUtils.isDigitsOnly(length)) {
				// An unknown size (0) is filled from Content-Length; a known size that differs
				// stops with -18 before any bytes are written.
				if (0L == task.item.size) {
					task.item.size = Long.valueOf(length);
				}else{
					if(task.item.size != Long.valueOf(length)){
						task.errorCode = -18;
						urlConnection.disconnect();
						return;
					}
				}
			}
		} catch (IOException e) {

			DownloadUtils.log(task.item.url, "exception: open connection");

			// Connection failures use -12 so that downloadWithRetry tries again.
			task.errorCode = -12;
			return;
		}

		long offset = 0;

		if (tempFile.exists()) {// 设置断点续传
			DownloadUtils.log(task.item.url, "range mode");
			
			offset = tempFile.length();
			// A temp file at or past the expected size cannot be resumed; it is deleted, and the
			// existing connection is reused from byte 0.
			if (0L != task.item.size && offset >= task.item.size) {
				tempFile.delete();
				offset = 0;
			} else {
				// The header read above already connected, so a new connection carries the Range.
				urlConnection.disconnect();
				try {
					urlConnection = (HttpURLConnection) url.openConnection();
				} catch (IOException e) {
					DownloadUtils.log(task.item.url, "exception: open connection");
					task.errorCode = -12;
					return;
				}
				urlConnection.setConnectTimeout(settings.connectTimeoutMs);
				urlConnection.setReadTimeout(settings.readTimeoutMs);
				urlConnection.setInstanceFollowRedirects(settings.followRedirects);
				// Asks only for the missing tail: a 4096-byte temp file gives "bytes=4096-".
				urlConnection.addRequestProperty("Range",// 该参数只对http请求有效
						"bytes=" + offset + "-");
			}

		}

		try {
			urlConnection.connect();
			int code = urlConnection.getResponseCode();
			if (HttpURLConnection.HTTP_OK != code) {
				DownloadUtils.log(task.item.url, "response code :" + code);

			}

			// Any non-2xx status counts as a network error and is retried.
			if (code < 200 || code >= 300) {
				task.errorCode = -12;
				return;
			} else if (HttpURLConnection.HTTP_OK == code) {
				if (tempFile.exists() && tempFile.length() > 0L) {
					DownloadUtils.log(task.item.url, "range exception");
					tempFile.delete();

				}
				offset = 0; // 重新下载
			}

			// On a first attempt the counter restarts at the resume offset; on retries it keeps
			// the earlier count.
			if (!range) {// 执行事件回调
				downloadedBytes = offset;
				reportProgress();  
			}

			in = urlConnection.getInputStream();
			try {
				// "rw" mode creates the temp file if it is missing.
				oSavedFile = new RandomAccessFile(tempFile, "rw");
			} catch (FileNotFoundException e) {
				DownloadUtils.log(task.item.url, "exception: file");
				Log.e(LOG_TAG, "on exception", e);

				task.errorCode = -11;
				return;
			}

			// writeStream's code decides task.success in the finally block.
			task.errorCode = writeStream(task.item.url, task.item.size, in, oSavedFile);

		} catch (Throwable e) {
			DownloadUtils.log(task.item.url, "exception:"+e.getMessage());
			Log.e(LOG_TAG, "on exception", e);
            task.errorCode = -12;
		} finally {
			// Every exit from this try block passes here, so success depends only on code 10 from
			// writeStream.
			task.success = 10 == task.errorCode;
			
			if(!task.success){
				// describeConnection records the status and CDN headers, which notifyFailure later
				// prefixes with a cause.
				task.errorMsg=describeConnection(urlConnection);
			}

			if (oSavedFile != null) {
				try {
					oSavedFile.close();
				} catch (IOException e) {
					Log.e(LOG_TAG, "on exception", e);
				}
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e(LOG_TAG, "on exception", e);
				}
			}

			urlConnection.disconnect();// 最后断开连接
		}

	}

	private int writeStream(String url, long size, InputStream in,
			RandomAccessFile oSavedFile) {

		if (null == in || null == oSavedFile) {
			return -11;
		}

		try {
			FileChannel channel = oSavedFile.getChannel();
			// Writing starts at the current end of the file, so a resumed fetch continues after
			// the existing bytes, and a restarted one begins at 0 because the temp file was
			// deleted.
			channel.position(oSavedFile.length());

			byte[] buffer = new byte[BUFFER_SIZE];
			int byteRead = -1;
			BufferedInputStream bis = new BufferedInputStream(in, BUFFER_SIZE);

			// pause() ends the loop between buffers with -17; cancel() is checked on each pass and
			// returns -16.
			while (!paused) {
				if(cancelled){
					return -16;
				}
				
				try {
					byteRead = bis.read(buffer, 0, BUFFER_SIZE);
				} catch (Throwable e) { // 出现网络错误
					DownloadUtils.log(url, "exception: read buffer");
					Log.e(LOG_TAG, "on exception", e);
					return -12;
				}
				if (-1 == byteRead) {
					// 读取结束，校验文件大小
					if(0L != size && size != oSavedFile.length()){
						return -14;
					}else{
						return 10;
					}
				}
				
				channel.write(ByteBuffer.wrap(buffer, 0, byteRead));
				downloadedBytes += byteRead;
                reportProgress();
			}
			
			return -17;

		} catch (IOException e) {
			DownloadUtils.log(url, "exception: save data io exception");
			Log.e(LOG_TAG, "on exception", e);
			return -11;
		}
	}

	private void notifyFailure(DownloadTask task) {
		// The flags override whatever code the attempt left, and pause wins if both are set.
		if(paused){
			task.errorCode = -17;
			task.errorMsg="暂停";
		}else if(cancelled){
			task.errorCode = -16;
			task.errorMsg="取消";
		}
		// Message prefixes are added only when a listener exists: -10, -11 and -12 name the cause
		// (URL, file read/write, network) ahead of the connection details, and other codes get a
		// generic failure text if the message is empty.
		if (listener != null) {
			switch(task.errorCode){
			case -10:
				task.errorMsg = "url错误 CDN HEAD INFO: "+task.errorMsg;
				break;
			case -11:
				task.errorMsg = "文件读写错误 CDN HEAD INFO: "+task.errorMsg;
				break;
			case -12:
				task.errorMsg = "网络错误 CDN HEAD INFO: "+task.errorMsg;
				break;	
			default:
				if(TextUtils.isEmpty(task.errorMsg)){
					task.errorMsg="下载失败";
				} 
				break;
			}

			listener.onFinish(task);
		}
	}

	private void notifySuccess(DownloadTask task) {

		if (listener != null) {
			listener.onFinish(task);
		}

	}

	private void reportProgress() {
		if (listener != null) {
			listener.onProgress(downloadedBytes);
		}
	}

	
	/**
	 * 打印网络请求的相关信息
	 */
	private String describeConnection(HttpURLConnection urlConnection){
		// Builds, for example, " statusCode-->404 Via-->null": an absent Via header appends null,
		// a failed status read leaves out the status, and 301 or 302 adds the Location header.
		String result = null;
		
		if(urlConnection == null){
			result = "HttpResponse is empty!";
		}else{
			 int status = 0;
			 StringBuilder sb = new StringBuilder();

			 try {
				 status = urlConnection.getResponseCode();
				 sb.append(" statusCode-->" + status);
            } catch (IOException e) {
				e.printStackTrace();
			}

			 sb.append(" Via-->");
			 sb.append(urlConnection.getHeaderField("Via"));

             if (HttpURLConnection.HTTP_MOVED_PERM == status|| HttpURLConnection.HTTP_MOVED_TEMP == status) {
            	 sb.append(" Location-->").append(urlConnection.getHeaderField("Location"));
             }

             result = sb.toString();
		}
		return result;
	}

	/**
	 * 网络配置
	 */
	public static class Settings implements Cloneable {


		public int flags; // 目前无用

		/**
		 * Base delay; the wait before the nth retry is n times this value.
		 */
		public long retryDelayMs = 2000; // 网络重试间隔
		public int connectTimeoutMs = 3000; // 超时间隔
		public int readTimeoutMs = 10000; // 网络阻塞间隔时间
		public int maxRetries = 3;
		public boolean followRedirects = false;

         @Override
         public Object clone() throws CloneNotSupportedException {
             return copy();
         }

		/**
		 * Always true, so retries are bounded only by maxRetries.
		 */
		public boolean shouldRetry() {
			return true;
		}

		/**
		 * Field-by-field copy through Object.clone, which succeeds because Settings implements
		 * Cloneable.
		 */
		public Settings copy() {
			Settings cloned = null;
			try {
				cloned = (Settings) super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return cloned;
		}

	}

}
