package com.didichuxing.diface.biz.bioassay.self.record.strategy;

/**
 * What the detection currently sees, driving the video recording strategies: a face, no face,
 * or the detection page being left.
 */
public enum RecordAction {
    HAVE_FACE_RECORD,
    NO_FACE_RECORD,
    EXIT
}
