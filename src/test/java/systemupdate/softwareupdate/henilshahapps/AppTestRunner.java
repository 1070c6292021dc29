/*
 * Sets the test environment's content-provider install flag to true for every test that uses this
 * runner, before Robolectric prepares the application.
 */
package systemupdate.softwareupdate.henilshahapps;

import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * RobolectricTestRunner that, like a device, creates the ContentProviders declared in the
 * manifest (here lifecycle-process's ProcessLifecycleOwnerInitializer and Picasso's
 * PicassoProvider) after Application.attachBaseContext and before Application.onCreate.
 * Robolectric 4.18.1 has this code path (AndroidTestEnvironment.setInstallContentProviders)
 * but leaves it off and offers no property for it; see robolectric issue #8461.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod)
            throws Throwable {
        // The environment is handled as Object, and the setter is looked up by name at run time.
        // If that method is absent, getMethod throws NoSuchMethodException and every test on this
        // runner fails during setup.
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass()
                .getMethod("setInstallContentProviders", boolean.class)
                .invoke(environment, true);
        // The flag must already be set here, because super.beforeTest is where Robolectric sets up
        // the application state that reads it.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
