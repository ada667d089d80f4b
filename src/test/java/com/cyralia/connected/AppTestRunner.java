package com.cyralia.connected;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * RobolectricTestRunner that leaves OpenCV's JNI classes to the normal class loader: a JNI library
 * binds to the first class loader that loads it. org.opencv.android stays acquired: it uses
 * android.graphics.Bitmap.
 * The stand-in server is kept out of the sandbox too, so one server serves every test.
 */
public class AppTestRunner extends RobolectricTestRunner {
    private static final String[] OPENCV_PACKAGES = {
        "core", "imgproc", "imgcodecs", "utils", "calib3d", "features2d", "objdetect", "photo",
        "video", "videoio", "dnn", "ml", "highgui", "osgi", "xfeatures2d", "ximgproc", "xphoto", "text",
    };

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // the device's key store, which the app's MasterKey and biometric key need
        com.cyralia.stubs.keystore.AndroidKeyStoreProvider.install();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        b.doNotAcquirePackage("org.bytedeco.");
        b.doNotAcquirePackage("com.cyralia.stubserver.");
        for (String p : OPENCV_PACKAGES) b.doNotAcquirePackage("org.opencv." + p + ".");
        return b.build();
    }
}
