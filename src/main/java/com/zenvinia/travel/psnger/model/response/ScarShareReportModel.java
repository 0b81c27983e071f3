/*
 * Model whose constructor reads the phone value from TravelSDK user info.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.TravelSDK;

public class ScarShareReportModel {
	public ScarShareReportModel() {
		TravelSDK.getUserInfo().phone();
	}
	
}
