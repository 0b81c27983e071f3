/*
 * Holds the state of one download or upload and decides when a worker thread may start for it.
 * Type 0 starts a DownloadThread and type 1 an UploadThread; an upload also gets a multipart
 * boundary and the POST method at construction. resume checks the status fields, and for some
 * status codes the current network through the SystemFacade, then marks the request running and
 * starts the thread, which shares this object. The multipart helpers build the boundary, field and
 * end-boundary bytes that UploadThread writes, and getContentLength adds up those same pieces.
 */
package com.torlaren.downup.trans;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Pair;

import com.torlaren.downup.FLog;
import com.torlaren.downup.MD5Util;
import com.torlaren.downup.downloads.DownloadHelpers;
import com.torlaren.downup.downloads.DownloadThread;
import com.torlaren.downup.uploads.FileWrapper;
import com.torlaren.downup.uploads.UploadThread;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TransRequest {

	public interface HttpMethod {
	}

	public interface ProgressListener {

		public void onProgress(long currentBytes, long totalBytes);

		public void onStateChanged(boolean paused);

		public void onLargeFileDetected(long fileSize, AllowLargeFileListener listener);
	}

	public interface AllowLargeFileListener {

	}

	public String url;
	public int type;
	public String mimeType;
	// 控制MIME的上传处理
	public List<FileWrapper> files = new ArrayList<FileWrapper>();
	private List<Pair<String, String>> headers = new ArrayList<>();
	private List<Pair<String, String>> formFields = new ArrayList<>();

	public String boundary;
	public String method;
	public byte[] boundaryBytes;
	public int statusCode;
	public String url_hash;
	public int status;
	public int errorCode;
	public long totalBytes;
	public long transferredBytes;
	public boolean roamingAllowed = true;
	public String userAgent;
	/**
	 * volatile makes a value written on one thread visible to others; shouldResume reads it to
	 * refuse a second start while a transfer runs.
	 */
	public volatile boolean running;
	public boolean paused;
	public String filePath;
	public String fileName;
	public int retryCount;
	public String contentType;
	public ProgressListener progressListener;
	public int jitter;
	private Thread thread;
	private Context context;
	private SystemFacade systemFacade;

	protected TransRequest(Context context, String url, int type) {

		assert url != null;
		this.url = url;
		this.url_hash = MD5Util.md5(url);
		this.type = type;

		this.context = context;
		this.systemFacade = new RealSystemFacade(context);
		// nextInt(1001) yields a value from 0 to 1000 inclusive.
		jitter = DownloadHelpers.random.nextInt(1001);
		// The boundary bytes are built once here, so the Content-Type header and every part
		// written later use the same boundary.
		if (this.type == 1) {
			boundary = createBoundary();
			boundaryBytes = getBoundaryLine(this.boundary);
			method = "POST";
		}

	}

	/**
	 * These are read-only views; writing through them throws UnsupportedOperationException.
	 */
	public final List<Pair<String, String>> getHeaders() {
		return Collections.unmodifiableList(headers);
	}

	public final List<Pair<String, String>> getFormFields() {
		return Collections.unmodifiableList(formFields);
	}

	/**
	 * A running transfer or status 1 always refuses. Status code 0, 190, 412, 192 or 193 always
	 * allows. Codes 195 and 196 allow only when getNetworkError returns 1, and anything else
	 * refuses. Example: code 195 on a mobile network with totalBytes 20000000 gives network error
	 * 4, so no thread starts.
	 */
	private boolean shouldResume() {

		if (running) {

			return false;

		}

		if (status == 1) {
			return false;
		}

		if (statusCode == 0 // status hasn't been initialized yet, this is
							// a fresh attempt
				|| statusCode == 190
				|| statusCode == 412
				|| statusCode == 192
				|| statusCode == 193) {
			return true;

		}

		if (statusCode == 195
				|| statusCode == 196) {

			if (getNetworkError() == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 *
	 * @return 1: ok
	 * 2: no network connection
	 * 4: filesize exceeds limit for mobile network
	 * 5: network is roaming
	 */
	public final int getNetworkError() {

		// A null network type gives 2 before roaming or size is checked. Roaming is queried only
		// when roamingAllowed is false.
		Integer networkType = systemFacade.getNetworkType();
		if (networkType == null) {
			return 2;
		} else {

			// 判断当前漫游状态
			if (!isRoamingAllowed()) {
				if (systemFacade.isRoaming(context)) {
					return 5;
				}
			}

			// 网络正常时再判断网络类型
			return checkNetworkType(networkType);
		}
	}

	private boolean isRoamingAllowed() {
		return roamingAllowed;
	}

	private int checkNetworkType(int networkType) {
		return checkSizeLimit(networkType);
	}

	/**
	 * An unknown or zero size always passes, and so does Wi-Fi. On any other network type, a size
	 * above 10485760 bytes gives 4. Example: 10485760 bytes on mobile returns 1, while 10485761
	 * returns 4.
	 */
	private int checkSizeLimit(int networkType) {
		if (totalBytes <= 0)
			return 1;
		if (networkType == ConnectivityManager.TYPE_WIFI)
			return 1;
		if (totalBytes > 10485760L)
			return 4;
		return 1;
	}

	public final void resume() {
		spawnTransferThread();
	}

	/**
	 * The status fields are set before the thread starts, so the new thread sees status 0 and code
	 * 192, and a later resume is refused by the running check.
	 */
	private void spawnTransferThread() {
		if (!shouldResume()) {
			System.out.println("====exception" + " resume" + " return");
			return;
		} else {
			System.out.println("====exception" + " resume" + " enter");
			FLog.info("TransManager", "Service spawning thread to handle " + getTypeName() + " " + this.url_hash);

			if (running) {
				throw new IllegalStateException("Multiple threads on same download");
			}
			status = 0;
			running = true;
			if (statusCode != 192) {
				statusCode = 192;
			}
			if (type == 0) {
				this.thread = new DownloadThread(context, systemFacade, this);
			} else if (type == 1) {
				this.thread = new UploadThread(context, systemFacade, this);
			}
			systemFacade.startThread(thread);
		}
	}

	public final Thread getThread() {
		return thread;
	}

	/**
	 * With a listener set, the given byte count goes to onLargeFileDetected along with an empty
	 * AllowLargeFileListener. Without one, only the message for code 4 is logged.
	 */
	public final void notifyProgress(long totalBytesSoFar) {
		if (progressListener != null) {
			progressListener.onLargeFileDetected(totalBytesSoFar, new AllowLargeFileListener() {

			});
		} else {

			FLog.d("TransManager", getErrorMessage(4));
		}
	}

	/**
	 * Codes 2, 4 and 5 are the values getNetworkError can return. Any code without a case,
	 * including 1, gets the generic text.
	 */
	public final String getErrorMessage(int code) {
		String mConnectionErrorMessage;
		switch (code) {
		case 2:
			mConnectionErrorMessage = "no network connection available";
			break;

		case 4:
			mConnectionErrorMessage = "download size exceeds recommended limit for mobile network";
			break;

		case 5:
			mConnectionErrorMessage = "download cannot use the current network connection because it is roaming";
			break;

		case 6:
			mConnectionErrorMessage = "download was requested to not use the current network type";
			break;
		default:
			mConnectionErrorMessage = "unknown error with network connectivity";
			break;
		}
		return mConnectionErrorMessage;
	}

	/**
	 * This needs boundaryBytes, which only type 1 requests get, and it must count exactly what
	 * UploadThread writes. With an n-character boundary, each boundary line is n + 6 bytes and the
	 * end boundary is n + 8. One field a=b encodes to 45 bytes, so with no files the total is (n +
	 * 6) + 45 + (n + 8).
	 */
	public final long getContentLength() throws UnsupportedEncodingException {
		long contentLength = 0;
		List<Pair<String, String>> formFields = getFormFields();
		// 获取请求体长度
		contentLength = computeFieldsLength(formFields, boundaryBytes.length)
				+ computeFilesLength(files, boundaryBytes.length) + getEndBoundary().length;
		return contentLength;
	}

	private String createBoundary() {
		return "---------------------------" + System.currentTimeMillis();
	}

	/**
	 * The leading CRLF ends the previous part's content, so every part, including the first,
	 * starts on a fresh line after the delimiter.
	 */
	private byte[] getBoundaryLine(String boundary) {
		StringBuilder sb = new StringBuilder();
		sb.append("\r\n");
		sb.append("--");
		sb.append(boundary);
		sb.append("\r\n");
		try {
			return sb.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException ex) {/* will not happen */
			return sb.toString().getBytes();
		}
	}

	private long computeFieldsLength(List<Pair<String, String>> fieldsList, long boundaryLineLength)
			throws UnsupportedEncodingException {
		long contentLength = 0;
		if (!fieldsList.isEmpty()) {
			for (Pair<String, String> field : fieldsList) {
				byte[] fieldBody = encodeFormField(field.first, field.second);
				// 字段总长度
				contentLength += boundaryLineLength + fieldBody.length;
			}
		}
		return contentLength;
	}

	/**
	 * No CRLF follows the value; the next boundary line or the end boundary supplies it.
	 */
	public final byte[] encodeFormField(String name, String value) throws UnsupportedEncodingException {
		String encodedField = "Content-Disposition: form-data; name=\"" + name + "\"" + "\r\n\r\n" + value;
		return encodedField.getBytes("UTF-8");
	}

	private long computeFilesLength(List<FileWrapper> fileList, long boundaryLineLength)
			throws UnsupportedEncodingException {
		long contentLength = 0;
		for (FileWrapper file : fileList) {
			contentLength += file.getPartLength(boundaryLineLength);

		}
		return contentLength;
	}

	/**
	 * The trailing hyphens mark the final delimiter that closes the multipart body. US-ASCII
	 * covers the boundary's hyphens and digits, giving the boundary length plus 8 bytes.
	 */
	public final byte[] getEndBoundary() throws UnsupportedEncodingException {
		String secondHyphens = "--";
		StringBuilder sb = new StringBuilder();
		sb.append("\r\n");
		sb.append(secondHyphens + boundary + secondHyphens);
		sb.append("\r\n");
		return sb.toString().getBytes("US-ASCII");
	}

	public final String getMethod() {

		return method;

	}

	public final boolean isUpload() {
		return type == 1;

	}

	public final String getTypeName() {
		return (type == 1) ? "upload" : "download";
	}

	public final void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}
}
