package com.didi.nav.driving.sdk.base.model;

/** One share channel entry handed to SelfDrivingWebProvider.showSharePanel. */
public class BaseShareInfo {
}
