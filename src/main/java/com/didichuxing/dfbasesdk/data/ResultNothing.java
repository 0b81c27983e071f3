package com.didichuxing.dfbasesdk.data;

import java.io.Serializable;

/** The result of a call that returns no data. */
public class ResultNothing implements Serializable {
}
