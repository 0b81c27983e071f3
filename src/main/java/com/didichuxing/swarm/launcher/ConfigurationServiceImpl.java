/*
 * Opens a bundle's default configuration from the app's assets, getting the Application from the
 * framework's OSGi service registry.
 */
package com.didichuxing.swarm.launcher;

import android.app.Application;
import android.text.TextUtils;

import com.didichuxing.swarm.toolkit.ConfigurationService;

import java.io.IOException;
import java.io.InputStream;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

class ConfigurationServiceImpl implements ConfigurationService {
    private final Framework framework;

    ConfigurationServiceImpl(Framework framework) {
        this.framework = framework;
    }

    @Override
    public final InputStream openConfiguration(final String symbolicName) throws IOException {
        // Empty names are rejected as well as null.
        if (TextUtils.isEmpty(symbolicName)) {
            throw new IllegalArgumentException("Bundle symbolic name must not be null");
        }
        final BundleContext context = framework.getBundleContext();
        final ServiceReference<Application> reference = context
                .getServiceReference(Application.class);
        final Application application = context.getService(reference);

        // For symbolic name a.b this opens swarm/config/a.b/default; a missing asset surfaces as
        // an IOException from the asset manager.
        return application.getAssets().open("swarm/config/" + symbolicName + "/default");
    }

    /** The framework's own default configuration. */
    @Override
    public final InputStream openConfigurationStream() throws IOException {
        // The framework's symbolic name is used as the asset folder, so the same path rule
        // applies.
        return openConfiguration(framework.getSymbolicName());
    }
}
