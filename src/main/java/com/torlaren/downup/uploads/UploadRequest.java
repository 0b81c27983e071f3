/*
 * Upload request that can hold a listener, to which UploadThread passes the server's response body
 * as text.
 */
package com.torlaren.downup.uploads;

import com.torlaren.downup.trans.TransRequest;

public class UploadRequest extends TransRequest {

	protected UploadRequest() {

		super(null, null, 0);
	}

	public interface ResultListener {
		void onResult(String result);
	}

	protected ResultListener resultListener;
}
