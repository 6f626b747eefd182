/*
 * Tests WXPayModule and the WeChat entry activities under Robolectric, where WeChat isn't
 * installed. promise(name) records each settlement as text in results, so a test can compare the
 * order in which promises settle. cancelled() builds the response a user cancel gives. module,
 * promise and cancelled are also used by WXPayExample.
 */
package cn.org.ixsavio.xyxb.wxapi;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXPayTest {
    /**
     * Filled by every callback within one test, in the order they run.
     */
    final List<Object> results = new ArrayList<>();

    WXPayModule module() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Goes through WXPayPackage, so the package wiring is covered as well.
        return (WXPayModule) new WXPayPackage().createNativeModules(context).get(0);
    }

    /** Prints and keeps its result; the bridge's own reject needs React Native's native code. */
    Promise promise(String name) {
        // Resolve prints, for example, "third resolved 0"; the reject callback is left null
        // because PromiseImpl's shorter reject overloads lead to the four-argument one overridden
        // here.
        return new PromiseImpl(args -> settled(name + " resolved " + args[0]), null) {
            @Override
            public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
                settled(name + " rejected " + code + " " + message);
            }
        };
    }

    static PayResp cancelled() {
        PayResp resp = new PayResp();
        // ERR_USER_CANCEL is -2, which becomes the reject code "-2".
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "cancelled";
        return resp;
    }

    private void settled(String result) {
        System.out.println(result);
        results.add(result);
    }

    @Test
    public void isSupportedIsFalseWithoutWeChatAndErrorsReachTheErrorCallback() {
        WXPayModule module = module();
        assertEquals("WXPayNativeModule", module.getName());
        module.isSupported(args -> results.add(args[0]), args -> results.add("error"));
        // Without WeChat, isSupported answers false through the success callback.
        assertEquals(asList(false), results);
        IllegalViewOperationException failure = new IllegalViewOperationException("no view");
        // An exception thrown by the success callback reaches the error callback as the same
        // object.
        module.isSupported(args -> {
            throw failure;
        }, args -> results.add(args[0]));
        assertSame(failure, results.get(1));
    }

    @Test
    public void payResponseSettlesOnlyTheLatestPromise() {
        WXPayModule module = module();
        module.pay("prepay1", "partner", "sign", "nonce", "1", promise("first"));
        module.pay("prepay2", "partner", "sign", "nonce", "2", promise("second"));
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        // second replaced first before any response, so only second settles and first never
        // prints.
        activity.onResp(cancelled());

        module.pay("prepay3", "partner", "sign", "nonce", "3", promise("third"));
        // A new PayResp has errCode 0, which is ERR_OK, so third resolves with 0; the same
        // activity instance answers both times.
        activity.onResp(new PayResp());
        assertEquals(asList("second rejected -2 cancelled", "third resolved 0"), results);
    }

    @Test
    public void entryActivityHandsItsResultToTheShareSdk() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        activity.onActivityResult(7, Activity.RESULT_OK, new Intent());
        // RESULT_OK is -1, hence resultCode=-1 in UMShareAPI's log line.
        assertTrue(ShadowLog.getLogsForTag("UMShareAPI").get(0).msg.startsWith("onActivityResult requestCode=7 resultCode=-1"));
    }
}
