package com.didichuxing.diface.biz.bioassay.self.M.upload_capture;

import com.didichuxing.diface.utils.http.BaseResult;

/** Answer of the capture upload. */
public class UploadCaptureResult extends BaseResult {
}
