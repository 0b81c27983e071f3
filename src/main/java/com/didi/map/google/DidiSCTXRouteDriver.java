/*
 * Fetches a driver's order route over RPC, draws it on a Google map and slides a car marker along
 * it as GPS fixes arrive. startRoute, or a refetch after going off route, runs DirectionsFetcher.
 * DirectionsFetcher builds the shared protobuf request under this object's lock, posts it off the
 * UI thread and passes the parsed reply to applyRoute on the UI thread. applyRoute fills
 * routePoints and displayPoints, adds the polyline and marker, fits the camera and restarts
 * MarkerAnimator on the main-looper handler. onLocationUpdate feeds the animator the route index
 * reached and counts off-route fixes; updatePoints and the setters should come before startRoute.
 */
package com.didi.map.google;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.didi.map.google.model.DriverNavType;
import com.didi.map.google.model.DriverProperty;
import com.didi.map.google.model.GpsLocation;
import com.didi.map.google.model.NaviRoute;
import com.didi.map.google.proto.DriverConfig;
import com.didi.map.google.proto.DriverOrderRouteReq;
import com.didi.map.google.proto.DriverOrderRouteRes;
import com.didi.map.sctxcommonlib.config.DidiSCTXConfig;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.mapprotolib.point.DoublePoint;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;
import com.squareup.wire.Wire;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

/**
 * 司机端路线：请求、绘制路线并沿路线移动车辆标记
 */
public class DidiSCTXRouteDriver  implements IOrderRouteBiz {
	private Context context;
	/**
	 * One builder is reused for every request, so fields set by earlier calls stay until
	 * overwritten; updatePoints writes it and fetchDirections builds it, both under this object's
	 * lock.
	 */
	private DriverOrderRouteReq.Builder requestBuilder = null;
	private Polyline polyline;
	private Marker marker;
	private GoogleMap map;
	private DriverProperty driverProperty;
	private DriverConfig driverConfig = null;
	private String didiVersion = null; 
	/**
	 * Set true when a fetch starts and reset only by clearRoute, so a fetch that returns no points
	 * leaves it true.
	 */
	private boolean running = false;
	private BitmapDescriptor markerIcon;
	private Handler handler = null;
	private ISearchRouteCallback searchRouteCallback;
	/**
	 * Route from the last response with points; indexOnRoute results and MarkerAnimator indices
	 * refer to positions in this list.
	 */
	private List<LatLng> routePoints = new ArrayList<>();
	/**
	 * Points drawn by the polyline; the animator overwrites its head with the marker position and
	 * drops one point per finished segment, so the line shrinks behind the car.
	 */
	private ArrayList<LatLng> displayPoints = new ArrayList<>();

	private int mapPaddingLeft;
	private int mapPaddingTop;
	private int mapPaddingRight;
	private int mapPaddingBottom;
	/**
	 * Location updates since the last recenter; AnimationMoveToCenter resets it.
	 */
	private int updateCount = 0;
	
	private MarkerOptions markerOptions = null;
	
	private MarkerAnimator markerAnimator = new MarkerAnimator();

	/**
	 * The handler uses the main looper, so the centering and marker-animation runnables posted
	 * here run on the UI thread, where map objects may be touched.
	 */
	public DidiSCTXRouteDriver(Context context, GoogleMap map) {
		this.context = context;
		this.map = map;
		requestBuilder = new DriverOrderRouteReq.Builder();
		NetUtils.initRpcClient(context);
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Parameters come in left, right, top, bottom order; the values only shrink the area the route
	 * is fitted into when centering.
	 */
	public final void setPadding(int left, int right, int top, int bottom) {
		this.mapPaddingLeft = left;
		this.mapPaddingRight = right;
		this.mapPaddingTop = top;
		this.mapPaddingBottom = bottom;
	}

	/**
	 * Posts a centering run 200 ms later; the finish and cancel callbacks only drop any
	 * still-pending post of the same runnable.
	 */
	public final void startCenterAnimation(List<LatLng> routePoints) {
		if (handler != null) {
			AnimationMoveToCenter animation = new AnimationMoveToCenter(routePoints);
			animation.setFinishCallback(new GoogleMap.CancelableCallback() {
				@Override
				public void onFinish() {
					handler.removeCallbacks(animation);
				}

				@Override
				public void onCancel() {
					handler.removeCallbacks(animation);
				}
			});
			handler.postDelayed(animation, 200);
		}
	}

	// 返回定位点附近(约50米)的路线段序号，没有则返回 -1
	private int indexOnRoute(LatLng location,List<LatLng> points, boolean geodesic, double tolerance) {
		// An empty route yields -1 before any projection work.
		if (points.size() == 0) {
			return -1;
		}
		// Holds the location's longitude offset plus copies shifted by 2π and −2π, so a segment
		// crossing the antimeridian still matches.
		double tolerances[] = new double[3];
		// Threshold for the distance test below: halfSinSquared of the fixed radian tolerance,
		// compared against the greatCircleAngle result.
		double halfSinSquared = MathUtil.halfSinSquared(7.84805044224549e-06);
		double toRadLatitude = Math.toRadians(location.latitude);
		double toRadLongitude = Math.toRadians(location.longitude);

		// p1 starts as the first point, so at i = 0 the segment has zero length and the test is
		// the distance to point 0 itself.
		LatLng pointTmep = points.get(0);
		double p1Lat = Math.toRadians(pointTmep.latitude);
		double p1Lng = Math.toRadians(pointTmep.longitude);
		// Latitude band around the location; segments whose latitude span misses it are skipped
		// without projecting.
		double minLat = toRadLatitude - 7.84805044224549e-06;
		double maxLat = toRadLatitude + 7.84805044224549e-06;
		double minY = MathUtil.mercatorY(p1Lat);
		double toY = MathUtil.mercatorY(toRadLatitude);
		double p2Lat, p2Lng,p2Y,xTmp,yTmp;

		// Each pass tests the segment from the previous point to point i and returns i, the
		// segment's end index. Example: for points A, B, C and a location beside the middle of
		// B–C, i = 0 and 1 fail and 2 is returned.
		for (int i = 0; i < points.size(); i++) {
			pointTmep = points.get(i);
			p2Lat = Math.toRadians(pointTmep.latitude);
			p2Y = MathUtil.mercatorY(p2Lat);
			p2Lng =Math.toRadians(pointTmep.longitude);
			boolean crossesPole = false;
			
            if (Math.max(p1Lat, p2Lat) >= minLat && Math.min(p1Lat, p2Lat) <= maxLat) {
            	// xTmp is the segment's longitude span and yTmp the location's offset from the
            	// segment start, both wrapped into [-π, π].
            	xTmp = MathUtil.normalizeRadians(p2Lng - p1Lng, -Math.PI, Math.PI);
            	yTmp = MathUtil.normalizeRadians(toRadLongitude - p1Lng, -Math.PI, Math.PI);
            	
				tolerances[0] = yTmp;
				tolerances[1] = yTmp + 2 * Math.PI;
				tolerances[2] = yTmp - 2 * Math.PI;
				for (int j = 0; j < 3; ++j) {
					yTmp = tolerances[j];
					// Projects the location onto the segment in Mercator space: scalar is the
					// fraction along it, clamped to 0..1, and a zero-length segment uses its
					// start.
					double dot = xTmp * xTmp + (p2Y - minY) * (p2Y - minY);
					double scalar = dot > 0 ? MathUtil.clampUnit(
							(xTmp * yTmp + (toY - minY) * (p2Y - minY)) / dot, 0, 1) : 0;
					// The projected point's latitude comes back from Mercator y, and its longitude
					// offset from the location is yTmp minus scalar times xTmp.
					double angle = MathUtil.greatCircleAngle(toRadLatitude, MathUtil
							.inverseMercatorY(minY + scalar * (p2Y - minY)), yTmp - scalar * xTmp);
					// True when the location is within tolerance; the first matching segment wins,
					// so earlier segments take priority where the route passes the same place
					// twice.
					crossesPole =  angle < halfSinSquared;
					if (crossesPole) {
						return i;
					}
				}
			}
            p1Lat = p2Lat;
            minY = p2Y;
            p1Lng = p2Lng;
		}
		return -1;
	}

	/**
	 * Null until a route has been applied with a marker icon set.
	 */
	public final MarkerOptions getMarkerOptions(){
		return markerOptions;
	}
	
	/**
	 * The lock keeps a background build from seeing a half-written start point. Coordinates are
	 * narrowed to float, and a null argument leaves that end of the request unchanged.
	 */
	public final synchronized void updatePoints(GpsLocation start, LatLng end){
		if (requestBuilder != null) {
			if (start != null) {
				requestBuilder.startPoint((new DoublePoint.Builder())
						.lat((float)start.latitude).lng(
								(float)start.longitude).build())
						.startPointSpeed((int)start.speed)
						.startPointDirection((int)start.accuracy)
						.startPointAccuracy(start.type*100);
			}
			if (end != null) {
				// Saved so an off-route refetch can reuse the destination.
				endPoint = end;
				requestBuilder.endPoint((new DoublePoint.Builder())
						.lat((float)end.latitude).lng((float)end.longitude).build());
			}
		}
	}

	public final boolean isRunning(){
		return running;
	}

	 /**
	  * Sets the order identity and refreshes the common fields before fetching; onSearchFinish
	  * follows only if the reply has route points.
	  */
	 public final void startRoute(String orderId, int bizType, int orderStage) {
		  if (requestBuilder != null) {
			  requestBuilder.orderId(orderId).bizType(bizType).orderStage(orderStage);;
			  fillRequestFields();
			  running = true;
			  if (searchRouteCallback != null) {
				   searchRouteCallback.onSearchStart();
			  }
			  DirectionsFetcher fetcher = new DirectionsFetcher();
			  fetcher.execute();
		}
	}

	/**
	 * Unlike startRoute, it neither refills the common fields nor calls onSearchStart, so the
	 * request keeps its earlier timestamp and settings.
	 */
	private void fetchRoute() {
		if (requestBuilder != null) {
			running = true;
			DirectionsFetcher fetcher = new DirectionsFetcher();
			fetcher.execute();
		}
	}

	/**
	 * Driver property and config are copied only when set; because they are applied here, later
	 * changes reach the server at the next startRoute, not at an off-route refetch.
	 */
	private void fillRequestFields(){
		if(requestBuilder != null){
			byte[] data = new byte[1];
			requestBuilder.eventType(0).timestamp(System.
					currentTimeMillis()).imei("").routeEngineReqPack
					(ByteString.of(data)).version("4").
					sdkmaptype("google").
					didiVersion(didiVersion == null ? "" : didiVersion);
			if(driverProperty != null){
				requestBuilder.ticket(driverProperty.ticket).phoneNum(driverProperty.phoneNum)
							  .driverId(driverProperty.driverId).traverId(driverProperty.traverId);
			}
			if(driverConfig != null){
				requestBuilder.config(driverConfig);
			}
		}
	}

	/**
	 * Removes the line and marker from the map and halts the animator, but routePoints and the
	 * field references stay until applyRoute replaces them.
	 */
	public final void clearRoute() {
		if (polyline != null) {
			polyline.remove();
		}
		running = false;
		if(marker != null){
			marker.remove();
		}
		if(markerAnimator != null){
			markerAnimator.stop();
		}
	}
	
	public final void setSearchRouteCallback(ISearchRouteCallback callback) {
		this.searchRouteCallback = callback;
	}

	public final Marker getMarker() {
		if(marker == null){
			return null;
		}
		return marker;
	}
	private class AnimationMoveToCenter implements Runnable {
		private List<LatLng> points;
		private GoogleMap.CancelableCallback finishCallback;

		public AnimationMoveToCenter(List<LatLng> points) {
			this.points = points;
		}

		public final void setFinishCallback(GoogleMap.CancelableCallback callback) {
			this.finishCallback = callback;
		}

		@Override
		public void run() {

			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			// LatLngBounds.Builder.build needs at least one point; with none, the camera and
			// updateCount are left alone.
			if (points != null && points.size() > 0) {
				for (LatLng p : points) {
					builder.include(p);
				}

				// The fit area is the screen minus twice the larger padding of each pair, with a
				// 10 px inner margin. Example: a 1080 px wide screen with left 40 and right 60
				// gives 1080 − 120 = 960 px.
				CameraUpdate us = CameraUpdateFactory.newLatLngBounds(builder.build(),
						Global.getScreenWidth(context) - 2 * (mapPaddingLeft > mapPaddingRight ? mapPaddingLeft
								: mapPaddingRight), Global.getScreenHeight(context) - 2
								* (mapPaddingTop > mapPaddingBottom ? mapPaddingTop
										: mapPaddingBottom), 10);
				map.animateCamera(us, finishCallback);
				// Lets onLocationUpdate recenter again after another centerUpdateCount updates.
				updateCount = 0;
			}
		}
	}
	  
	public final void onLocationUpdate(GpsLocation location, int status, String msg){
		// Nothing happens until a marker exists, which needs a route applied with a marker icon
		// set.
		if (marker != null && location != null){
			LatLng point = new LatLng(location.latitude,
					location.longitude);
			if (markerAnimator != null) {
				// A fix off the route gives -1, which setTargetIndex treats as no progress.
				markerAnimator.setTargetIndex(indexOnRoute(point, routePoints, false, 50));
			}
			if (routePoints != null && routePoints.size() > 0) {
				// Same 50 m tolerance, checked along rhumb lines because geodesic is false.
				boolean isOnRoute = PolyUtil
						.isLocationOnPath(point, routePoints, false, 50);
				if (isOnRoute) {
					offRouteCount = 0;
				} else {
					// 连续两次偏离路线时重新请求路线
					offRouteCount ++;
					// Example: on, off, off triggers a refetch at the second off fix; on, off, on
					// resets the count.
					if (offRouteCount == 2) {
						// Clearing first removes the old line and marker; the current fix then
						// becomes the request start, keeping the saved destination, and the new
						// fetch redraws everything.
						clearRoute();
						updatePoints(location, endPoint);
						fetchRoute();
						offRouteCount = 0;
					}
				}
			}
			updateCount ++;
			// Equality rather than a threshold: it fires once and fires again only after
			// AnimationMoveToCenter resets the count.
			if (updateCount == DidiSCTXConfig.centerUpdateCount) {
				startCenterAnimation(routePoints);
			}
		}
	}

	/**
	 * Walks the marker one route segment at a time from currentIndex toward reachedIndex. It
	 * reposts itself every 16 ms while moving and every second while waiting for progress.
	 */
	private class MarkerAnimator implements Runnable {
		private final Interpolator interpolator = new LinearInterpolator();
		private int durationMs = 3 * 1000;
		private long startTime = SystemClock.uptimeMillis();
		private int currentIndex = 0;
		private LatLng nextPoint = null;
		private LatLng currentPoint = null;
		private boolean animating = false;
		/**
		 * Highest route index the driver is known to have reached; the marker never animates past
		 * it.
		 */
		private int reachedIndex = 0;
		/**
		 * Largest index ever accepted, so progress never moves backwards.
		 */
		private int maxIndex = 0;
		private int stepCount = 0;

		/**
		 * An index at or below maxIndex, including -1, keeps reachedIndex at maxIndex; only a
		 * larger index advances both. Example: with maxIndex 3, index 2 keeps 3 and index 5 sets
		 * both to 5.
		 */
		public final void setTargetIndex(int index){
			if (index <= maxIndex) {
				reachedIndex = maxIndex;
				return;
			}
			if (!(maxIndex == 0 && maxIndex == -1)) {
				if (index == 0 || index == -1) {
					reachedIndex = maxIndex;
					return;
				}
			}
			maxIndex = index;
			reachedIndex = index;
		}

		@Override
		public void run() {
			long elapsed = SystemClock.uptimeMillis() - startTime;
			double t;
			// Catch-up: when three or more segments behind, each segment takes 1500 ms instead of
			// 3000 ms.
			if (reachedIndex - currentIndex >= 3) {
				durationMs = 3 * 500;
			} else {
				durationMs = 3 * 1000;
			}
			// The interpolator is linear, so t equals the elapsed fraction; 750 ms into a 3000 ms
			// segment gives t = 0.25.
			float value = (float) elapsed / durationMs;
			t = interpolator.getInterpolation(value);
			// Moves only while the next segment lies within reachedIndex; otherwise the else
			// branch waits.
			if (currentPoint != null && nextPoint != null
					&& currentIndex < reachedIndex) {
				LatLng point = SphericalUtil.interpolate(new LatLng(currentPoint.latitude,
						currentPoint.longitude), new LatLng(nextPoint.latitude,
						nextPoint.longitude), t);

				// Replaces the line's first point with the marker position, so the drawn route
				// starts at the car.
				displayPoints.remove(0);
				displayPoints.add(0, point);
				if (polyline != null && displayPoints.size() > 0) {
					polyline.setPoints(displayPoints);
				}

				// Heading is measured from the segment start rather than the previous frame, so it
				// stays constant along a segment.
				float heading = GoogleMapUtils.bearingBetween(currentPoint, point);
				SystemUtils.log(Log.ERROR, "DidiSCTX", String.valueOf(heading), null);
				marker.setPosition(point);
				marker.setRotation(heading-45);

				if (t < 1.0) {
					handler.postDelayed((Runnable) this, 16);
				} else {
					// More segments remain while currentIndex is below size − 2; for a 5-point
					// route the last segment is 3→4, after which the line is removed and the
					// animator stops.
					if (currentIndex < routePoints.size() - 2) {
						currentIndex++;
						startTime = SystemClock.uptimeMillis();
						nextPoint = getNextPoint(); 
						currentPoint = getCurrentPoint();
						// Drops the finished segment's start, so the line begins at the new
						// segment.
						displayPoints.remove(0);
						handler.postDelayed((Runnable) this, 16);
					} else {
						polyline.remove();
						currentIndex++;
						stop();
					}
				}
			} else {
				// Waiting: restarts the clock and re-reads the segment ends each second until
				// setTargetIndex raises reachedIndex.
				startTime = SystemClock.uptimeMillis();
				currentPoint = getCurrentPoint();
				nextPoint = getNextPoint();
				handler.postDelayed((Runnable) this, 1000);
			}
		}

		 /**
		  * Returns the segment's end point if it is within reachedIndex, the start point if it is
		  * beyond it, point 0 before any progress, and null past the route's end.
		  */
		 private LatLng getNextPoint(){
		     int next = currentIndex + 1;
		     if (routePoints != null && next < routePoints.size()){
		         if (currentIndex == 0 && reachedIndex == 0){
		             return routePoints.get(0);
		         } else if(next < reachedIndex || next == reachedIndex) {
		             return routePoints.get(next);
		         } else if (next > reachedIndex){
		             return routePoints.get(currentIndex);
		         }
		     }
		     return null;
		}

		/**
		 * Returns the point at currentIndex if it is within reachedIndex, else null.
		 */
		private LatLng getCurrentPoint() {
			if (routePoints != null && currentIndex < routePoints.size()) {
				if (currentIndex == 0 && reachedIndex == 0) {
					return routePoints.get(0);
				} else if (currentIndex < reachedIndex || currentIndex == reachedIndex){
					return routePoints.get(currentIndex);
				}
			}
			return null;
		}

		/**
		 * Puts the walk back at the route start with no recorded progress; start calls it for each
		 * newly applied route.
		 */
		private void resetState(){
			startTime = SystemClock.uptimeMillis();
			stepCount = 0;
			currentIndex = 0;
			maxIndex = 0;
			reachedIndex = 0;
			nextPoint = getNextPoint();
			currentPoint = getCurrentPoint();
		}
		
		public final void stop(){
			animating = false;
			handler.removeCallbacks((Runnable) this);
			return;
		}
		
		/**
		 * Ignored while already animating, which is why applyRoute stops the animator first so
		 * that each new route starts from a reset state.
		 */
		public final void start(){
			if(animating){
				return;
			} else {
				resetState();
				animating = true;
				handler.post((Runnable)this);
			}
		}
	}
	private class DirectionsFetcher
	extends AsyncTask<URL, Integer, DriverOrderRouteRes> {
		@Override
		protected DriverOrderRouteRes doInBackground(URL... params) {
			return fetchDirections(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			reportProgress(values);
		}


		protected void onPostExecute(DriverOrderRouteRes routeRes) {
			applyRoute(routeRes);
		}

		/**
		 * Builds the request under the outer lock, posts its protobuf bytes and decodes the reply
		 * with Wire; any exception is printed and yields null.
		 */
		private DriverOrderRouteRes fetchDirections(URL... urls) {
			DriverOrderRouteRes res = null;
			if (requestBuilder != null) {
				DriverOrderRouteReq request;
				synchronized (DidiSCTXRouteDriver.this) {
					request = requestBuilder.build();
				}
				if (request != null) {
					try {
						byte[] result = NetUtils.postRequest(DidiSCTXUrls.driverOrderRouteUrl, request.toByteArray());
						res = new Wire().parseFrom(result,
								DriverOrderRouteRes.class);

					} catch (Exception e) {
						e.printStackTrace();
						return res;
					}
				}
			}
			return res;
		}
		
		/**
		 * A reply without points changes nothing: the old route, line and marker stay, and
		 * onSearchFinish is not called.
		 */
		private void applyRoute(DriverOrderRouteRes routeRes) {
			NaviRoute route = new NaviRoute(routeRes);
			List<LatLng> points = route.getLatLngs();
			if (routePoints != null && points != null && points.size() > 0) {
				routePoints.clear();
				routePoints.addAll(points);
				displayPoints.clear();
				displayPoints.addAll(points);
				if (searchRouteCallback != null) {
					searchRouteCallback.onSearchFinish(route, "");
				}
				if (routePoints != null) {
					PolylineOptions options = (new PolylineOptions()).color(-16711936)
							.width(23).clickable(false).addAll(displayPoints);
					polyline = map.addPolyline(options);
					// The marker is added only when an icon has been set; without one,
					// onLocationUpdate stays inert.
					if (markerIcon != null && map != null && routePoints.size() > 0
							&& routePoints.get(0) != null){
						markerOptions = new MarkerOptions()
						.position(routePoints.get(0)).anchor(0.5F, 0.5F).flat(true)
						.icon(markerIcon);
						marker = map.addMarker(markerOptions);
					}
					// Centering and the animator restart come after the line and marker exist,
					// because the animator moves both.
					startCenterAnimation(routePoints);
					if(markerAnimator != null){
						if(markerAnimator.animating){
							markerAnimator.stop();
						}
						markerAnimator.start();
					}
				}
				return;
			}
			return;
		}

		private void reportProgress(Integer[] params) {
		}
	}
	
	/**
	 * A null engine is sent as an empty string; the config reaches the request at the next
	 * fillRequestFields.
	 */
	public final void setNaviConfig(boolean autoStartNavi,DriverNavType defaultNaviEngine){
		if(driverConfig != null){
			driverConfig = null;
		}
		driverConfig = (new DriverConfig.Builder()).autoStartNavi(autoStartNavi)
				.defaultNaviEngine(defaultNaviEngine == null ? "" : defaultNaviEngine.toString()).build();
	}
	public final void setDriverProperty(DriverProperty driverProperty){
		this.driverProperty = driverProperty;
	}
	public final void setMarkerVisible(boolean visiable){
		if(marker != null){
			marker.setVisible(visiable);
		}
	}

	public final void setDidiVersion(String didiVersion){
		this.didiVersion = didiVersion;
	}
	/**
	 * Must be set before a route is applied for a marker to be added.
	 */
	public final void setMarkerIcon(BitmapDescriptor bitmapDescriptor){
		this.markerIcon = bitmapDescriptor;
	}
	
	/**
	 * Consecutive off-route fixes; reset by any on-route fix and after each refetch.
	 */
	private int offRouteCount = 0;
	/**
	 * Destination from the last updatePoints call with a non-null end.
	 */
	private LatLng endPoint = null;
	
	@Override
	public void requestOrderRoute(IOrderRouteReqModel paramIOrderRouteReqModel, IOrderRouteCallback callback) {
		sendRequest(paramIOrderRouteReqModel, callback, BizCategory.BRAZIL, false);
	}
	
	/**
	 * Only a DriverOrderRouteReq is serialized and passed as a single byte array to
	 * OrderRouteCalculator; anything else, null included, reports a null result with an error
	 * message when a callback is given.
	 */
	private void sendRequest(IOrderRouteReqModel paramIOrderRouteReqModel, IOrderRouteCallback callback,BizCategory category,boolean paramBoolean){
        if ((paramIOrderRouteReqModel instanceof DriverOrderRouteReq)) {
            new OrderRouteCalculator(category, true,callback, false).execute(new byte[][] { ((DriverOrderRouteReq) paramIOrderRouteReqModel).toByteArray() });
        } else if (callback != null) {
        	callback.onFinish(null, "请求参数为空或非法");
        }
	}
}
