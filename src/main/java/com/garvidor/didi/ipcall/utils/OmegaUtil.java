/*
 * Reports analytics events through OmegaSDK.trackEvent. Each public method builds and sends its
 * event in a task on ScheduleHelper's background executor, so the caller normally returns before
 * the event is sent; when that executor's queue is full, the task runs on the calling thread.
 * Interview events carry no attributes. Call-center events carry the caller's from value under
 * "fr" plus their extra fields. Intercept events take their id and parameters from an
 * NInterceptPageInfo.TrackEvent.
 */
package com.garvidor.didi.ipcall.utils;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.garvidor.didi.ipcall.nmodel.NInterceptPageInfo;

import java.util.HashMap;
import java.util.Map;

public class OmegaUtil {

    public static void trackInterviewReject() {

        ScheduleHelper.getInstance().executeBackground(new Runnable() {

            @Override
            public void run() {
                OmegaSDK.trackEvent("driver_interview_reject");
            }
        });
    }
	public static void trackInterviewerFailVideoError() {
		
		ScheduleHelper.getInstance().executeBackground(new Runnable() {
			
			@Override
			public void run() {
				OmegaSDK.trackEvent("interviewer_fail_video_error");
			}
		});
	}
	public static void trackInterviewerFailVideoQuit() {
		
		ScheduleHelper.getInstance().executeBackground(new Runnable() {
			
			@Override
			public void run() {
				OmegaSDK.trackEvent("interviewer_fail_video_quit");
			}
		});
	}
	public static void trackInterviewerSuccessVideo() {
		
		ScheduleHelper.getInstance().executeBackground(new Runnable() {
			
			@Override
			public void run() {
				OmegaSDK.trackEvent("interviewer_success_video");
			}
		});
	}
	public static void trackInterviewerSuccessPushVideo() {
		
		ScheduleHelper.getInstance().executeBackground(new Runnable() {
			
			@Override
			public void run() {
				OmegaSDK.trackEvent("interviewer_success_push_video");
			}
		});
	}
	
	/**
	 * 拨打电话点击量
	 */
	public static void trackCallCenterCall(int from, int ckType) {

		ScheduleHelper.getInstance().executeBackground(new Runnable() {

			@Override
			public void run() {
				// Each run builds its own map, so concurrent reports share no attribute state.
				Map<String, Object> eventMap = new HashMap<String, Object>();
				eventMap.put("fr", from);
				eventMap.put("ck_type", ckType);
				OmegaSDK.trackEvent("dri_callcenter_call_ck", eventMap);
			}
		});
	}

	/**
	 * 我来接电话点击量
	 */
	public static void trackCallCenterOnTheLine(int from, int ckType, int callCenterStatus) {

		ScheduleHelper.getInstance().executeBackground(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> eventMap = new HashMap<String, Object>();
				eventMap.put("fr", from);
				eventMap.put("ck_type", ckType);
				eventMap.put("callcenter_status", callCenterStatus);
				OmegaSDK.trackEvent("dri_callcenter_ontheline_ck", eventMap);
			}
		});
	}

	public static void trackCallCenterOffline(int from) {

		ScheduleHelper.getInstance().executeBackground(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> eventMap = new HashMap<String, Object>();
				eventMap.put("fr", from);
				OmegaSDK.trackEvent("dri_callcenter_offline_ex", eventMap);
			}
		});
	}

	public static void trackLineNumSwitch(int from, int lineNum) {

		ScheduleHelper.getInstance().executeBackground(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> eventMap = new HashMap<String, Object>();
				eventMap.put("fr", from);
				eventMap.put("line_num", lineNum);
				OmegaSDK.trackEvent("dri_callcenter_linenum_sw", eventMap);
			}
		});
	}

	public static void trackCallCenterThroughSwitch(int from) {

		ScheduleHelper.getInstance().executeBackground(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> eventMap = new HashMap<String, Object>();
				eventMap.put("fr", from);
				OmegaSDK.trackEvent("dri_callcenter_gtrough_sw", eventMap);
			}
		});
	}

	/**
	 * 上报拦截弹窗的埋点事件
	 * @param event 埋点事件
	 * @param orderId 订单id
	 */
	public static void trackInterceptEvent(final NInterceptPageInfo.TrackEvent event, final String orderId) {
		// A null event, or one with an empty id, is dropped before any task is queued.
		if (event == null || TextUtils.isEmpty(event.id)) {
			return;
		}
		ScheduleHelper.getInstance().executeBackground(new Runnable() {

			@Override
			public void run() {
				// A fresh map is filled, so the event's own params map is not modified; keys added
				// below replace params entries of the same name.
				Map<String, Object> map = new HashMap<String, Object>();
				if (event.params != null) {
					map.putAll(event.params);
				}

				if (!TextUtils.isEmpty(orderId)) {
					map.put("order_id", orderId);
				}

				// timestamp is set last and so always overrides a "timestamp" in params, while
				// order_id overrides only when orderId is non-empty.
				map.put("timestamp", currentTimeSeconds());
				OmegaSDK.trackEvent(event.id, map);
			}
		});
	}

	/**
	 * Converts the wall clock to seconds: a value above 100000000000 is treated as milliseconds
	 * and divided by 1000, e.g. 123456789012 becomes 123456789, and smaller values are returned
	 * unchanged.
	 */
	private static long currentTimeSeconds() {
		long timeInMillis = System.currentTimeMillis();
		return timeInMillis > 100000000000L ? timeInMillis / 1000L : timeInMillis;
	}
}
