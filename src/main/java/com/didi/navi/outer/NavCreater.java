/*
 * Picks a registered NavFactory to build navigation wrappers and passenger controllers, and
 * otherwise falls back to building hawiinav controllers by class name. Factories sit in one static
 * map keyed by SDK type. Each lookup first loads the hawiinav NavigationWrapper_V2 class by name.
 * The key comes from NavigationWrapperUtil.logLevel, which NavigationGlobal.setSdkType also
 * writes.
 */
package com.didi.navi.outer;

import android.content.Context;

import com.didi.map.travel.DriverController;
import com.didi.map.travel.PassengerController;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NavCreater {

	private static final Map<Integer, NavFactory> factories = new HashMap<Integer, NavFactory>(2);

	public static void register(int sdkType, NavFactory factory) {
		// A second registration under the same sdkType replaces the first.
		factories.put(sdkType, factory);
	}

	private static NavFactory getFactory() {
		loadNavigationWrapper();

		NavFactory factory = factories.get(NavigationWrapperUtil.logLevel);
		// When no factory sits under the current key, the first entry in HashMap iteration order
		// is taken, an order HashMap does not define. Its key is written back to logLevel.
		// Example: with factories only under 1 and logLevel 3, factory 1 is returned and logLevel
		// becomes 1.
		if (factory == null) {
			Set<Map.Entry<Integer, NavFactory>> entries = factories.entrySet();
			Iterator<Map.Entry<Integer, NavFactory>> iterator = entries.iterator();
			if (entries.size() == 0 || iterator == null) {
				return null;
			} else {
				Map.Entry<Integer, NavFactory> next = iterator.next();
				NavigationWrapperUtil.logLevel = next.getKey();
				return next.getValue();
			}
		}

		return factory;
	}

	private static NavFactory getFallbackFactory() {
		loadNavigationWrapper();

		// Prefers the factory under key 2 and, unlike getFactory, leaves logLevel unchanged.
		NavFactory factory = factories.get(2);
		if (factory == null) {
			Set<Map.Entry<Integer, NavFactory>> entries = factories.entrySet();
			Iterator<Map.Entry<Integer, NavFactory>> iterator = entries.iterator();
			if (entries.size() == 0 || iterator == null) {
				return null;
			} else {
				return iterator.next().getValue();
			}
		}

		return factory;
	}

	private static void loadNavigationWrapper() {
		loadClass("com.didi.hawiinav.outer.navigation.NavigationWrapper_V2");
	}

	private static void loadClass(String clazz) {
		try {
			// Initializes the class, which runs its static initializers. Only Exception is caught,
			// so an Error from those initializers still propagates.
			Class.forName(clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The registered factory's controller, else the built-in hawiinav passenger controller.
	 */
	public static PassengerController createPassengerController(Context context) {
		NavFactory factory = getFactory();
		if (factory != null) {
			return factory.createPassengerController(context);
		}

		return (PassengerController) newController("com.didi.hawiinav.travel.PassengerControllerV3", context);
	}

	public static NavigationWrapper createNavigationWrapper(Context context) {
		NavFactory factory = getFactory();
		if (factory != null) {
			return factory.createNavigationWrapper(context);
		}

		// There is no built-in fallback here, so callers get null when no factory is registered.
		return null;
	}

	public static PassengerController getPassengerController(Context context) {
		// Builds a new controller on every call.
		return createPassengerController(context);
	}

	/**
	 * The built-in hawiinav driver controller (no factory creates drivers); null if it cannot load.
	 */
	public static DriverController getDriverController(Context context) {
		return (DriverController) newController("com.didi.hawiinav.travel.DriverControllerV3", context);
	}

	/**
	 * Loaded by name like loadNavigationWrapper, so this class does not link the implementation.
	 */
	private static Object newController(String clazz, Context context) {
		try {
			// Needs a public constructor that takes one Context. Any reflective failure is printed
			// and yields null, so both controller getters can return null.
			return Class.forName(clazz).getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static INaviWrapper createNaviWrapper(Context context) {
		NavFactory factory = getFallbackFactory();
		if (factory != null) {
			return null;
		}

		return null;
	}

}
