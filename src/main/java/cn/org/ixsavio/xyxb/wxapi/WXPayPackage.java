/*
 * Registers one native module, WXPayModule, bound to the host's ReactApplicationContext, and no
 * views.
 */
package cn.org.ixsavio.xyxb.wxapi;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * The React Native host adds this package to create WXPayModule.
 */
public class WXPayPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module for each context passed in; WXPayTest takes it as the first element of this
        // list.
        return Collections.<NativeModule>singletonList(new WXPayModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
