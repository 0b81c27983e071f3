package com.didichuxing.diface.biz.bioassay.self.M.compare;

import com.didichuxing.diface.utils.http.BaseResult;

/** Answer of the face-compare request. */
public class CompareResult extends BaseResult {
}
