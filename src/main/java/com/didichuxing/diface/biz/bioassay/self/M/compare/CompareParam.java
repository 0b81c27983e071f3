package com.didichuxing.diface.biz.bioassay.self.M.compare;

import java.io.Serializable;

/** Fields of the face-compare request; serialized to JSON and split into query and body. */
public class CompareParam implements Serializable {
}
