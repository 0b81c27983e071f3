package com.kf.universal.pay.sdk.method.model;

import java.io.Serializable;

/** The sign data an external pay channel sends with its channel info; passed on with the pay params as is. */
public class SignObj implements Serializable {
}
