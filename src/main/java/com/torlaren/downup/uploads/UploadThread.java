/*
 * Sends an upload as a multipart/form-data body and reads the server's reply. The headers name the
 * boundary held by the TransRequest. The body is written as every form field, then every file in
 * 4096-byte chunks, then the end boundary, matching what TransRequest.getContentLength counts.
 * Progress lives in the shared transRequest fields and is reported after each chunk; the status is
 * checked only after the whole body is sent.
 */
package com.torlaren.downup.uploads;

import android.content.Context;
import android.util.Pair;

import com.torlaren.downup.FLog;
import com.torlaren.downup.HttpRequest;
import com.torlaren.downup.HttpResp;
import com.torlaren.downup.StreamUtil;
import com.torlaren.downup.trans.SystemFacade;
import com.torlaren.downup.trans.TransRequest;
import com.torlaren.downup.trans.TransThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class UploadThread extends TransThread {

	public UploadThread(Context context, SystemFacade systemFacade, TransRequest request) {
		super(context, systemFacade, request);

	}

	/**
	 * Keep-Alive is sent only when files are attached. The boundary in Content-Type must be the
	 * same string whose bytes separate the parts in the body.
	 */
	@Override
	protected final void addRequestHeaders(InnerState innerState, HttpRequest httpRequest)
			throws UnsupportedEncodingException {
		// Keep-Alive
		if (httpRequest.getTransRequest().files.size() > 0) {

			httpRequest.addHeader("Connection", "Keep-Alive");

		} else {

			httpRequest.addHeader("Connection", "close");

		}
		httpRequest.addHeader("ENCTYPE", "multipart/form-data");
		httpRequest.addHeader("Content-Type", "multipart/form-data; boundary=" + transRequest.boundary);

	}

	@Override
	protected final void writeRequestBody(State state, InnerState innerState, HttpResp httpResp)
			throws StopRequestException, IOException, RetryException {

		OutputStream out = httpResp.getOutputStream();

		writeFormFields(out);
		writeFiles(out, state, innerState);
		byte[] endBoundaryLine = transRequest.getEndBoundary();
		out.write(endBoundaryLine, 0, endBoundaryLine.length);

		handleResponse(httpResp);

	}

	// 处理http响应信息
	private void handleResponse(HttpResp httpResp) throws IOException, StopRequestException {

		// Only 200 and 206 count as success; any other status throws StopRequestException carrying
		// that code. The cast requires the request to be an UploadRequest.
		int httpStatusCode = httpResp.getStatusCode();
		if (httpStatusCode != 206 && httpStatusCode != 200) {
			throw new StopRequestException(httpStatusCode, "http error " + httpStatusCode);
		}

		UploadRequest uploadRequest = (UploadRequest) transRequest;
		if (uploadRequest.resultListener != null) {

			uploadRequest.resultListener.onResult(StreamUtil.readString(httpResp.getInputStream()));


		}

	}

	private void writeFormFields(OutputStream out) throws IOException {
		List<Pair<String, String>> formFields = transRequest.getFormFields();
		byte[] boundaryLine = transRequest.boundaryBytes;
		if (!formFields.isEmpty()) {

			for (Pair<String, String> field : formFields) {

				out.write(boundaryLine, 0, boundaryLine.length);
				// get text field's fieldHead and body
				byte[] fieldBytes = transRequest.encodeFormField(field.first, field.second);
				out.write(fieldBytes, 0, fieldBytes.length);

			}
		}

	}

	private void writeFiles(OutputStream out, State state, InnerState innerState)
			throws IOException, StopRequestException {

		List<FileWrapper> fileList = transRequest.files;
		byte[] boundaryLine = transRequest.boundaryBytes;

		// The total is set before streaming so that progress reports can see it.
		transRequest.totalBytes = totalFileLength(fileList);
		transRequest.totalBytes = transRequest.totalBytes;

		for (FileWrapper file : fileList) {
			out.write(boundaryLine, 0, boundaryLine.length);
			// file head (Content-Disposition, etc.)
			byte[] fileHeadBytes = file.getHeaderBytes();
			out.write(fileHeadBytes, 0, fileHeadBytes.length);
			// file body (eg. a media file)
			InputStream in = file.getInputStream();

			byte data[] = new byte[4096];

			try {
				int len;
				// A read returning 0 or -1 ends the file. Example: a 10000-byte file goes out as
				// 4096, 4096 and 1808 bytes, each added to transferredBytes.
				while ((len = in.read(data, 0, 4096)) > 0) {
					out.write(data, 0, len);
					transRequest.transferredBytes += len;
					reportProgress(transRequest, innerState);
					if (len > 0) {
						state.madeProgress = true;

					}
					FLog.info("TransManager",
							"upload " + transRequest.transferredBytes + " for " + transRequest.url);
					// This runs after each chunk, and the finally block closes the stream even if
					// this check or a write throws.
					checkPausedOrCanceled();
				}
			} finally {
				closeQuietly(in);
			}
		}

	}

	private long totalFileLength(List<FileWrapper> fileList) {
		long totalLength = 0L;
		for (FileWrapper file : fileList) {
			totalLength += file.getLength();
		}
		return totalLength;
	}

	/**
	 * Close failures are swallowed so they cannot replace the transfer's own result or exception.
	 */
	private void closeQuietly(InputStream inputStream) {

		try {
			if (inputStream != null)
				inputStream.close();
		} catch (Exception e) { // ignore

		}
	}

}
