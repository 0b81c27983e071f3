/*
 * Resolves one implementation each of the base, TTS and switch provider interfaces in the static
 * initializer, which runs once when the class is first initialized, and exposes them through
 * static getters. For each interface it walks every entry the service loader yields and keeps the
 * last one; if that leaves the field null, it installs the matching empty implementation that only
 * logs. The getters therefore return non-null providers unless a caller reassigns the public
 * static fields.
 */
package com.didi.nav.walk.spi;

import com.didi.nav.walk.utils.WalkLog;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class WalkNavProvider {
    public static IWalkBaseProvider baseProvider;
    public static IWalkTtsProvider ttsProvider;
    public static IWalkSwitchProvider switchProvider;

    static {
        final Iterator<IWalkBaseProvider> iteratorBase = ServiceLoader.load(IWalkBaseProvider.class).iterator();
        // Each iteration overwrites the field, so when several providers are registered the last
        // one the loader returns wins and the earlier ones are discarded.
        while (iteratorBase.hasNext()) {
            baseProvider = iteratorBase.next();
        }

        // Checked after the loop, so this covers both an empty loader and a loader whose last
        // entry is null.
        if (baseProvider == null) {
            WalkLog.i("WalkNavProvider", "initProvider use default WalkBaseProviderEmptyImpl");
            baseProvider = new WalkBaseProviderEmptyImpl();
        }


        final Iterator<IWalkTtsProvider> iteratorTts = ServiceLoader.load(IWalkTtsProvider.class).iterator();
        while (iteratorTts.hasNext()) {
            ttsProvider = iteratorTts.next();
        }

        if (ttsProvider == null) {
            WalkLog.i("WalkNavProvider", "initProvider use default WalkTtsProviderEmptyImpl");
            ttsProvider = new WalkTtsProviderEmptyImpl();
        }

        final Iterator<IWalkSwitchProvider> iteratorSwitch = ServiceLoader.load(IWalkSwitchProvider.class).iterator();
        while (iteratorSwitch.hasNext()) {
            switchProvider = iteratorSwitch.next();
        }

        if (switchProvider == null) {
            WalkLog.i("WalkNavProvider", "initProvider use default WalkSwitchProviderEmptyImpl");
            switchProvider = new WalkSwitchProviderEmptyImpl();
        }

    }

    /**
     * Calling any getter triggers class initialization first, so the fields are already resolved
     * by the time they are read.
     */
    public static IWalkBaseProvider getWalkBaseProvider() {
        return baseProvider;
    }

    public static IWalkTtsProvider getWalkTtsProvider() {
        return ttsProvider;
    }

    public static IWalkSwitchProvider getsWalkSwitchProvider() {
        return switchProvider;
    }

}
