/*
 * React Native bridge module that launches WeChat Pay and reports whether WeChat is installed. The
 * constructor creates and registers the IWXAPI with the static APP_ID, so APP_ID must be assigned
 * before the module is built; later changes to it don't reach this api. pay fills a PayReq from
 * the JavaScript arguments and sends it, parking the caller's Promise in the static field for
 * whatever handles the payment response.
 */
package cn.org.ixsavio.xyxb.wxapi;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.SortedMap;
import java.util.TreeMap;

public class WXPayModule extends ReactContextBaseJavaModule {

    public static String APP_ID = "";
    private IWXAPI api;
    /**
     * Holds only the latest pay() caller's Promise; a second pay() before a response replaces the
     * first, and nothing in this class resolves it.
     */
    public static Promise promise = null;

    WXPayModule(ReactApplicationContext context) {
        super(context);
        api = WXAPIFactory.createWXAPI(context, APP_ID);
        api.registerApp(APP_ID);
    }

    @ReactMethod
    public void pay(String prepayid, String partnerid, String sign, String noncestr, String timestamp, Promise promise) {
        WXPayModule.promise = promise;
        PayReq payReq = new PayReq();
        SortedMap<String, String> params = new TreeMap<>();
        params.put("appId", APP_ID);
        params.put("partnerId", partnerid);
        params.put("prepayId", prepayid);
        params.put("packageValue", "Sign=WXPay");
        params.put("nonceStr", noncestr);

        // sign is passed through unchanged from the caller; nothing here computes or checks it.
        payReq.appId = APP_ID;
        payReq.partnerId = partnerid;
        payReq.prepayId = prepayid;
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = noncestr;
        payReq.timeStamp = timestamp;
        payReq.sign = sign;
        api.sendReq(payReq);
    }


    @ReactMethod
    public void isSupported(Callback successCallback, Callback errorCallback) {
        // Installation is reported as a boolean through successCallback; errorCallback runs only
        // if that invoke throws IllegalViewOperationException.
        boolean isSuccess = api.isWXAppInstalled();
        try {
            successCallback.invoke(isSuccess);
        } catch (IllegalViewOperationException e) {
            errorCallback.invoke(e);
        }
    }

    @Override
    public String getName() {
        // JavaScript reaches this module by this name.
        return "WXPayNativeModule";
    }
}
