package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.utils.CollectionsUtils;
import com.didi.hawaii.utils.DisplayUtils;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.outer.navigation.bubble.NavAccidentManager;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.common.MarkerBitmapUtil;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.util.CrashTryCatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Map view for navigation that owns the main and alternative route polylines, the vehicle locator
 * and the label markers. The scene flags (isArrived, isSelectingRoute, avoidJamScene) decide the
 * alpha of every route line it adds.
 */
public class NavigationView implements INavigationView {
	/**
	 * Order is fixed by the code that indexes it: 0 selected day, 1 selected night, 2 unselected
	 * day, 3 unselected night.
	 */
	public static final String[] COLOR_TEXTURES = {"color_texture.png", "color_texture_night.png", "color_texture_unselected.png",
			"color_texture_unselected_night.png"};
	@NonNull
	public final NavigationWrapper_V2 navigationWrapper;
	public boolean enabled = true;
	/**
	 * DidiMap对象
	 */
	public DidiMap map;
	/**
	 * 车辆
	 */
	public Locator vehicle;
	/**
	 * 所有覆盖物
	 */
	public final ArrayList allPolylines;
	/**
	 * Receives every traffic label marker that addTrafficLabelMarker adds successfully.
	 */
	public final ArrayList collideMarkers;
	public final ArrayList<Marker> markers = new ArrayList<>();
	/**
	 * 主路线
	 */
	public Polyline mainRoutePolyline;
	/**
	 * 备选路线列表
	 */
	public final ArrayList<Polyline> alternativeRoutePolylines;

	public Polyline avoidJamSelectedPolyline;

	public boolean isArrived;
	public boolean goingStraight;
	public int lastTargetIndex;
	public int bottomPadding;
	public int paddingLeft;
	public int paddingTop;
	public int paddingRight;
	public boolean customPadding;
	public final MarkerBitmapUtil markerBitmapUtil;
	public boolean compassMode;
	public boolean compassFollowing = false;
	public LatLng centerLatLng;

	@NonNull
	public final INavigationManager navigationManager;
	public boolean cameraMoved;
	public boolean isSelectingRoute;

	public boolean avoidJamScene;
	public final OverlayStatus overlayStatus;

	public int updateCount = 0;
	public int lineWidth = 0;
	public boolean destroyed;
	public boolean isMJOShowing;
	public boolean isFlashEnabled;
	public boolean overlayFlag;
	public boolean routeFlag;
	public boolean routeLineAdded;
	public boolean isTrafficLightShown;
	public final String markerIconName;

	public final RouteArrowJudge arrowJudge;
	public final CameraDisplay_v2 cameraDisplay;
	public final CameraLimitSpeedDisplay_v2 cameraLimitSpeedDisplay;
	public final MainRouteDrawer mainRouteDrawer;
	public final RouteSelectBoard routeSelectBoard;
	@NonNull
	public final NavAccidentManager accidentManager;
	public final AvoidJamRouteSelectBoard avoidJamRouteSelectBoard;
	public final ReasonForUnreasonableRouteDisplay unreasonableRouteDisplay;

	@Override
	public void drawRouteTollMarker(long routeId) {
		this.mainRouteDrawer.drawRouteTollMarker(routeId);
	}

	@Override
	public void drawToggleTollMarker(long routeId) {
		this.mainRouteDrawer.drawToggleTollMarker(routeId);
	}

	/**
	 * A message that is "hidden" after trimming builds its options but is never added to the map.
	 * Markers start visible only when isTrafficLightShown is set.
	 */
	public final void addTrafficLabelMarker(final RouteGuidanceJniWrapper.MarkerInfo markerInfo, String markerIconName) {
		if (map != null && markerInfo != null && markerInfo.mPos != null) {
			if (map.getMapView() == null) {
				return;
			}
			LatLng latLng = new LatLng(markerInfo.mPos);
			float markerOffsetX = DisplayUtils.dip2px(map.getMapView().getContext(), 7.0F);
			int markerOffestY = 0;
			int fontSize = 0;
			int padding = 0;
			// The two density branches swap the top and bottom spacing: 8/8 with font 19, or 14/11
			// with font 31.
			if (BitmapUtil.fDensityXH >= 1.0F) {
				padding = 8;
				markerOffestY = 8;
				fontSize = 19;
			} else {
				markerOffestY = 11;
				padding = 14;
				fontSize = 31;
			}
			// Positional order is left, top, right, bottom. Left and right both use the 7dp
			// offset.
			int[] paddings = {
					(int) markerOffsetX,  //left
					padding, //上
					(int) markerOffsetX, //right
					markerOffestY, //底部

			};
			Context context =map.getMapView().getContext();
			// Colors are #AARRGGBB strings with alpha B3, which is 179/255, about 70% opacity. The
			// message text picks the hue and the night flag picks the shade.
			int color;
			String string = markerInfo.msg;
			if (string.contains("快") ) {
				if (navigationWrapper.getNavigationFlag().isNight()) {
					color = Color.parseColor("#B354D192");
				} else {
					color = Color.parseColor("#B3009E4F");
				}
			} else if (string.contains("慢")) {
				if (navigationWrapper.getNavigationFlag().isNight()) {
					color = Color.parseColor("#B3DE5954");
				} else {
					color = Color.parseColor("#B3F2514B");
				}
			} else {
				if (navigationWrapper.getNavigationFlag().isNight()) {
					color = Color.parseColor("#B34DACF0");
				} else {
					color = Color.parseColor("#B31D98F0");
				}
			}
			Bitmap markerBitmap = this.markerBitmapUtil.getMarkerBitmap_V2(context, markerInfo.msg, 18.0f, color, markerIconName, fontSize, paddings);
			// With the arrow texture for -1 the bubble anchors at its left edge (x=0). Otherwise
			// it anchors at its right edge. Both anchor at the bottom (y=1).
			float anchorX = markerIconName.equals(getArrowTextureName(-1)) ? 0 : 1;
			MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))
					.anchor(anchorX,1);
			markerOptions.title(markerInfo.msg);
			markerOptions.zIndex(98.0F);
			markerOptions.autoOverturnInfoWindow(false);
			markerOptions.draggable(true);
			markerOptions.setNoDistanceScale(true);
			markerOptions.is3D(false);
			markerOptions.visible(this.isTrafficLightShown);
			if (!markerInfo.msg.trim().equals("hidden")) {
				Marker marker = this.map.addMarker(markerOptions);
				if (marker != null) {
					marker.setInfoWindowEnable(true);
					marker.setLableType(4);
					this.collideMarkers.add(marker);
					marker.setOnClickListener(new DidiMap.OnMarkerClickListener() {
						@Override
						public boolean onMarkerClick(Marker clickedMarker) {
							return false;
						}
					});
					marker.setVisible(this.isTrafficLightShown);
					return;
				}
			}
		}
	}

	public final Polyline addRoutePolyline(Route route, final boolean isSelected) {
		// routeLineAdded is set before validation, so it stays true even when this returns null.
		this.routeLineAdded = true;
		// 判断数据合法性
		if (this.map != null && route != null && route.points != null && route.trafficIndexList != null) {
			PolylineOptions polylineOptions = new PolylineOptions();
			ArrayList<LatLng> routeList = route.points;
			// set route points
			ArrayList<LatLng> list = new ArrayList<>(routeList.size());
			// Points are copied and null entries are dropped, so the polyline can have fewer
			// points than route.points.
			for (int i = 0; i < routeList.size(); ++i) {
				LatLng point = routeList.get(i);
				if (point != null) {
					LatLng clone = new LatLng(point);
					list.add(clone);
				}
			}
			polylineOptions.setLatLngs(list);
			// set traffic color
			StringBuilder builder = new StringBuilder();
			// The first null traffic index is only reported, then the loop stops. Traffic colors
			// still come from getTrafficColors().
			List<Integer> trafficIndexList = route.trafficIndexList;
			Iterator iterator = trafficIndexList.iterator();
			while(iterator.hasNext()) {
				Integer integer = (Integer)iterator.next();
				if (integer == null) {
					builder.append("route.getRouteTrafficIndex() item == null, routeid = ").append(this.navigationManager.getCurrentRouteId());
					OmegaUtils.navException(builder.toString());
					break;
				}
			}
			polylineOptions.setLineTraffics(route.getTrafficColors());
			polylineOptions.setLineType(0);

			// 设置colorTexture
			if (isSelected) {
				// In map modes 2 and 5 the road names are passed unfiltered. In every other mode
				// they go through filterBlueBubbleSections.
				polylineOptions.addAllRoadNames(this.navigationWrapper.getNavigationFlag().getCurNaviMapMode() != 2 && this.navigationWrapper.getNavigationFlag().getCurNaviMapMode()
				!= 5 ?
						filterBlueBubbleSections(route.roadnames,
				route.points) :  route.roadnames);
				polylineOptions.addAllFishBoneRoadNames(route.fishboneRoadnames);
				polylineOptions.arrow(this.overlayStatus.arrowEnabled);
				// zIndex 50 against 10 for alternatives keeps the selected route drawn above them.
				polylineOptions.zIndex(50.0F);
				polylineOptions.setMainRoute(true);
				polylineOptions.collisionEnable(
						ApolloHawaii.isCollisionMainRoute);
				if (this.navigationWrapper.getNavigationFlag().isNight()) {
					polylineOptions.setColorTexture(COLOR_TEXTURES[1], "", 1);
				} else {
					polylineOptions.setColorTexture(COLOR_TEXTURES[0], "", 1);
				}
				// The main line is fully transparent while arrived, while selecting a route, or in
				// the avoid-jam scene.
				polylineOptions.alpha((!this.isArrived && !this.isSelectingRoute && !this.avoidJamScene) ? 1.0F : 0.0F);
			} else {
				polylineOptions.arrow(false);
				polylineOptions.zIndex(10.0F);
				polylineOptions.setMainRoute(false);
				polylineOptions.addAllRoadNames(route.roadnames);
				if (this.navigationWrapper.getNavigationFlag().isNight()) {
					polylineOptions.setColorTexture(COLOR_TEXTURES[3], "", 1);
				} else {
					polylineOptions.setColorTexture(COLOR_TEXTURES[2], "", 1);
				}
				polylineOptions.alpha((this.avoidJamScene || this.isSelectingRoute) ? 0.0F : 1.0F);
			}
			long routeId = Long.valueOf(route.getRouteId());
			polylineOptions.setRouteId(routeId);
			polylineOptions.visible(this.overlayStatus.guideLineVisible);
			polylineOptions.lineCap(true);
			polylineOptions.setErase(this.overlayStatus.eraseEnabled);
			// A width of 0 leaves the polyline's default width.
			if (this.lineWidth != 0) {
				polylineOptions.width(this.lineWidth);
			}

			Polyline polyLine = this.map.addPolyline(polylineOptions);
			if (isSelected) {
				polyLine.setArrowAnimationEnable(this.arrowJudge.isArrowEnabledWithCarMoving());
				polyLine.setArrowAnimationSpeed(30.0F);
			}
			HWLog.i("hw", "addPolyline=" + routeId + "_selected=" + isSelected);

			if (polyLine != null) {
				if (!this.enabled) {
					setPolylineVisibleAlpha(polyLine, false);
				}
				// 设置获取点
				RGGPSPoint_t ggs = this.navigationManager.getMatchedPoint(routeId);
				// The matched car position is inserted at its route coordinate index, using that
				// same index for all three index arguments.
				if (ggs != null) {
					RGMapRoutePoint_t routePoint = ggs.getRouteMapPos();
					RGGeoPoint_t point = routePoint.getGeoPoint();
					LatLng latLng = MercatorUtils.mercator2LatLng(point.getLng(), point.getLat());
					polyLine.insertPoint(routePoint.getCoorIdx(), latLng, routePoint.getCoorIdx(), routePoint.getCoorIdx());
				}

				polyLine.setRouteId(routeId);
				// 保持所有lines
				if (isSelected) {
					// The previous main line is taken out of allPolylines and off the map before
					// the new one replaces it. If that throws, the crash is logged and the new
					// line is still assigned.
					polyLine.setNaviRouteLineErase(this.overlayStatus.eraseEnabled); // 设置naviRouteLineErase
					try {
						if (this.mainRoutePolyline != null) {
							StringBuilder errBulder = new StringBuilder();
							errBulder.append("addPoly remove from list:").append(this.mainRoutePolyline.getId()).append(" ");
							errBulder.append(this.mainRoutePolyline.getRouteId());
							HWLog.i("NavigationView", errBulder.toString());
							this.allPolylines.remove(this.mainRoutePolyline);
							this.mainRoutePolyline.remove();
							this.mainRoutePolyline = null;
						}
					} catch (Exception e) {
						CrashTryCatcher.logCrash(e);
					}

					this.mainRoutePolyline = polyLine;
				} else {
					polyLine.setNaviRouteLineErase(this.overlayStatus.eraseEnabled); // 设置naviRouteLineErase
					this.alternativeRoutePolylines.add(polyLine);
					setPolylineVisibleAlpha(polyLine, this.overlayStatus.alphaEnabled && !this.avoidJamScene && !this.isSelectingRoute);
					// The explicit alpha is applied only when alphaEnabled is set. It also hides
					// the line when shouldHideMultiRoute() is true.
					if (this.overlayStatus.alphaEnabled) {
						polyLine.setAlpha((shouldHideMultiRoute() || this.avoidJamScene || this.isSelectingRoute) ? 0.0F : 1.0F);
					}
				}

				// Every added line, main or alternative, ends up in allPolylines.
				this.allPolylines.add(polyLine);
			}

			return polyLine;
		} else {
			HWLog.i("navoverlay", "addPolyLine_return");
			return null;
		}
	}

	@Override
	public boolean getCameraVisibleForOverlayStatus() {
		// A null overlayStatus reads as camera hidden.
		return this.overlayStatus == null ? false : this.overlayStatus.cameraVisible;
	}

	@Override
	public LatLng getCarPosition() {
		return this.vehicle == null ? null : this.vehicle.getPosition();
	}

	@Override
	public List<Rect> getCollideRects() {
		// Combines the label-marker callback's rects with those of visible markers in markers.
		ArrayList<Rect> collideRectList = new ArrayList<>();
		if (this.map != null) {
			collideRectList.addAll(this.map.getLableMarkerCallback().getCollideRects());
		}

		Iterator<Marker> markerIterator = this.markers.iterator();

		while(markerIterator.hasNext()) {
			Marker marker = markerIterator.next();
			if (marker != null && marker.isVisible()) {
				Rect rect = marker.getScreenRect();
				DidiMap map = this.getDidiMap();
				if (map != null && map.getMapView() != null) {
					if (rect != null) {
						int left = rect.left;
						int top = rect.top;
						int right = rect.right;
						int bottom = rect.bottom;
						// A marker whose rect crosses any map edge is skipped. A null rect is not
						// filtered and is still added.
						if (left < 0 || top < 0 || bottom > map.getHeight() || right > map.getWidth()) {
							continue;
						}
					}

					collideRectList.add(marker.getScreenRect());
				}
			}
		}

		return collideRectList;
	}

	@Override
	public boolean getCompassMode() {
		return this.compassMode;
	}

	@Override
	public List<IMapElement> getContainMapElements() {
		return this.mainRouteDrawer.getContainMapElements();
	}

	@Override
	public DidiMap getDidiMap() {
		return this.map;
	}

	@Override
	public LatLng getGuidePoint() {
		return this.centerLatLng;
	}

	@Override
	public Locator getMapVehicle() {
		return this.vehicle;
	}

	@Override
	public LatLng getMatchedPoint() {
		long routeId = this.navigationManager.getCurrentRouteId();
		RGGPSPoint_t ggs = this.navigationManager.getMatchedPoint(routeId);
		if (ggs != null) {
			RGMapRoutePoint_t routePoint = ggs.getRouteMapPos();
			RGGeoPoint_t point = routePoint.getGeoPoint();
			LatLng latLng = MercatorUtils.mercator2LatLng(point.getLng(), point.getLat());
			HWLog.i("NavigationView", "getMatchedPoint, id=" + routeId + ",latlng:" + latLng);
			return latLng;
		} else {
			return null;
		}
	}


	public ArrayList<Polyline> getMultiLineList() {
		return this.alternativeRoutePolylines;
	}


	public ArrayList<Polyline> getMultiLineListInSelectScene() {
		return this.routeSelectBoard.getMultiLine();
	}

	@NonNull
	public NavAccidentManager getNavAccidentManager() {
		return this.accidentManager;
	}

	@Override
	public int getNaviBarBottom() {
		return this.lastTargetIndex;
	}

	@Override
	public int getNaviBarHight() {
		return this.bottomPadding;
	}

	@Override
	public LatLngBounds getRouteBounds(List<LatLng> list) {
		HWLog.i("hw", "getRouteBounds");
		Route route = this.navigationManager.getCurrentRoute();
		if (route == null) {
			return null;
		} else if (this.map == null) {
			return null;
		} else if (route.points == null) {
			return null;
		} else {
			int size = route.points.size();
			if (size <= 0) {
				return null;
			} else {
				LatLngBounds.Builder builder = new LatLngBounds.Builder();

				LatLng point;
				for(int i = 0; i < size; ++i) {
					point = (LatLng)route.points.get(i);
					if (point != null) {
						point = new LatLng(point);
						builder.include(point);
					}
				}

				if (list != null) {
					for(int i = 0; i < list.size(); ++i) {
						point = (LatLng)list.get(i);
						if (point != null) {
							LatLng latLng = new LatLng(point);
							builder.include(latLng);
						}
					}
				}

				LatLngBounds bounds = builder.build();
				return bounds;
			}
		}
	}

	@Override
	public int getUpdateCount() {
		return this.updateCount;
	}

	/**
	 * Reports compassFollowing.
	 */
	@Override
	public boolean hasUpdated() {
		return this.compassFollowing;
	}

	@Override
	public void hideAvoidJamSelectRouteScene() {
		this.avoidJamRouteSelectBoard.show(false);
		this.avoidJamScene = false;
		if (!CollectionsUtils.isEmpty(this.allPolylines)) {
			Iterator iterator = this.allPolylines.iterator();

			while(iterator.hasNext()) {
				Polyline p = (Polyline)iterator.next();
				setPolylineVisibleAlpha(p, true);
			}
		}

		this.avoidJamSelectedPolyline = null;
	}

	@Override
	public void hideSelectRouteScene() {
		this.routeSelectBoard.show(false);
		this.isSelectingRoute = false;
		// The main line is always restored. Alternatives, multi-route markers and road-name
		// bubbles come back only when the multi-route option is not hidden.
		if (this.mainRoutePolyline != null) {
			setPolylineVisibleAlpha(this.mainRoutePolyline, true);
		}

		if (!this.navigationManager.getNaviFlag().getOption().isMultiRouteHidden()) {

			Iterator<Polyline> lineIterator = this.alternativeRoutePolylines.iterator();

			while(lineIterator.hasNext()) {
				Polyline line = lineIterator.next();
				if (line != null) {
					setPolylineVisibleAlpha(line, true);
				}
			}

			this.setMultiMakerVisible(true);
			LableMarkerManager.BubblesSwitch bubblesSwitch = this.map.getLableMarkerCallback().getBubbleSwitch();
			bubblesSwitch.muitlRouteBubbleVisible = true;
			this.setRoadNameMarkerVisible(true, bubblesSwitch);
		}

		this.avoidJamSelectedPolyline = null;
	}

	@Override
	public void highLightAvoidJamMapLine(long routeId) {
		HWLog.i("AvoidJam", "highLightMapLine:" + routeId);
		this.avoidJamRouteSelectBoard.highLightRoute(routeId);
		// The marker request always pairs the current route with the highlighted one, using type
		// 1.
		this.addMultiRouteMarkerAsync(this.navigationManager.getCurrentRouteId(), routeId, 1);
	}

	@Override
	public void highLightMapLine(long routeId) {
		this.routeSelectBoard.highLightRoute(routeId);
	}

	@Override
	public boolean isHideMultiRoute() {
		return this.cameraMoved;
	}

	@Override
	public boolean isInMJOMode() {
		// True only with flash enabled, and then when either destroyed or MJO is showing.
		return (this.destroyed || this.isMJOShowing) && this.isFlashEnabled;
	}

	@Override
	public boolean isNavigationLineNull() {
		return this.mainRoutePolyline == null;
	}

	public boolean isOptimizeView() {
		return !TextUtils.isEmpty(NavigationGlobal.getOrderId());
	}

	@Override
	public boolean isOutScreen(LatLng latLng) {
		// A point at exactly (0, 0) is treated as invalid and never counts as off screen.
		if (latLng != null && (latLng.latitude != 0.0D || latLng.longitude != 0.0D) && this.map != null && this.map.getProjection() != null) {
			Point point = ((DidiMapExt)this.map).toScreenLocation(latLng);
			if (point == null) {
				return false;
			} else {
				int[] screenPaddings;
				if (!this.customPadding) {
					// Default margins use 20% of the map width. For example, a width of 1080 gives
					// 216, so with bottomPadding 300 a point is out when y < 516 or y > height -
					// 216.
					int offset = (int)((double)this.map.getMapView().getWidth() * 0.2D);
					screenPaddings = new int[]{0, 0, this.bottomPadding + offset, offset};
				} else {
					screenPaddings = new int[]{this.paddingLeft, this.paddingTop, this.paddingRight, this.lastTargetIndex};
				}

				if (screenPaddings.length != 4) {
					return false;
				} else {
					// Array positions are used as margins: [0] left (x on the margin counts as
					// out), [1] right, [2] top, [3] bottom.
					return point.x <= screenPaddings[0] || point.x > this.map.getMapView().getWidth() - screenPaddings[1] || point.y < screenPaddings[2] || point.y > this.map.getMapView().getHeight() - screenPaddings[3];
				}
			}
		} else {
			return false;
		}
	}

	@Override
	public boolean isTurning() {
		return !this.goingStraight;
	}

	/**
	 * Visibility and style switches read when route lines are built. Defaults show everything,
	 * with erase and blinking off.
	 */
	public static class OverlayStatus {
		public boolean routeVisible = true;
		public boolean alphaEnabled = true;
		public boolean arrowEnabled = true;
		public int carStyle = 1;
		public boolean eraseEnabled = false;
		public boolean bubbleVisible = true;
		public boolean arrow3DVisible = true;
		public boolean showBubbles = true;
		public boolean guideLineVisible = true;
		public boolean blinking = false;
		public boolean cameraVisible = true;

	}
}
