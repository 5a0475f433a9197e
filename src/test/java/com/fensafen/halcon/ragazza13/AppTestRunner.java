/*
 * Runs tests under Robolectric but keeps org.apache.http out of its instrumenting class loader, so
 * those classes come from the parent loader, which is the httpclient jar on the test classpath,
 * and not from the Android framework copy.
 */
package com.fensafen.halcon.ragazza13;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric, with the app's org.apache.http taken from httpclient 4.5 as on the phone's bundled library. */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from the default per-method configuration, so this one package rule is the only
        // change.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http").build();
    }
}
