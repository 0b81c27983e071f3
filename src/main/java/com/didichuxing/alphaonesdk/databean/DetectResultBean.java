package com.didichuxing.alphaonesdk.databean;

import com.didichuxing.alphaonesdk.databean.bankcard.BankcardResultBean;
import com.didichuxing.alphaonesdk.databean.carface.CarFaceResultBean;
import com.didichuxing.alphaonesdk.databean.doorgod.DoorGodResultBean;

/**
 * One frame's detection result: the model that ran fills its own part, the others stay null;
 * {@link #extra} carries the caller's tag and the frame's rotation back with it.
 */
public class DetectResultBean {
    public DiFaceResultBean diFaceResultBean;
    public CarFaceResultBean carFaceResultBean;
    public BankcardResultBean bankcardResultBean;
    public DoorGodResultBean doorGodResultBean;
    public Extra extra = new Extra();

    public static class Extra {
        public String tag;
        public int degree;

        @Override
        public String toString() {
            return "Extra{tag=" + tag + ", degree=" + degree + '}';
        }
    }
}
