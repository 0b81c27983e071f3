package com.didichuxing.carface.http.data;

import java.io.Serializable;

/**
 * Result part of the verify answer; the business code and message come beside it in the answer.
 */
public class VerifyResult implements Serializable {
}
