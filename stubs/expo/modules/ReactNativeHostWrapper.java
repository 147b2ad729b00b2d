/*
 * Stand-in for Expo's ReactNativeHostWrapper (Kotlin, built by Gradle with expo-modules-core): a
 * ReactNativeHost that hands every host call to the wrapped host. The wrapped host's methods are
 * protected in another package, so they are reached by reflection.
 */
package expo.modules;

import android.app.Application;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.lang.reflect.Method;
import java.util.List;

public class ReactNativeHostWrapper extends ReactNativeHost {
  private final ReactNativeHost host;

  public ReactNativeHostWrapper(Application application, ReactNativeHost host) {
    super(application);
    this.host = host;
  }

  @Override
  public boolean getUseDeveloperSupport() {
    return host.getUseDeveloperSupport();
  }

  @Override
  @SuppressWarnings("unchecked")
  protected List<ReactPackage> getPackages() {
    return (List<ReactPackage>) invokeHost("getPackages");
  }

  @Override
  protected String getJSBundleFile() {
    return (String) invokeHost("getJSBundleFile");
  }

  @Override
  protected String getJSMainModuleName() {
    return (String) invokeHost("getJSMainModuleName");
  }

  private Object invokeHost(String name) {
    try {
      Method method = ReactNativeHost.class.getDeclaredMethod(name);
      method.setAccessible(true);
      return method.invoke(host);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
