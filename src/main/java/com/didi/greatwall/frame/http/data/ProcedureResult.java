package com.didi.greatwall.frame.http.data;

import java.io.Serializable;

/** The server's next step of a verification flow: which procedure, with what parameters. */
public class ProcedureResult implements Serializable {
    /** Picks the procedure and the converter of its parameters. */
    public String procedureType;
    public ProcedureParam procedureParam;

    public static class ProcedureParam implements Serializable {
        public String sessionId;
        public int bizCode;
        /** Card types, comma separated. */
        public String cardArray;
        public String nextProcedureId;
        /** For the end of a flow: whether it passed, and a toast to show. */
        public boolean success;
        public boolean showToast;
        public String toastMsg;
    }

    /** A button of a procedure page and the procedure it leads to. */
    public static class Buttons implements Serializable {
        public String text;
        public String procedureId;
    }
}
