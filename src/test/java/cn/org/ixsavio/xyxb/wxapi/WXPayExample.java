/*
 * Runs the payment flow once, printing results instead of asserting them: isSupported, then a pay
 * whose promise prints how it settles, then a cancelled response sent to WXPayEntryActivity, and
 * finally a login code handed to WXEntryActivity.
 */
package cn.org.ixsavio.xyxb.wxapi;

import android.app.Activity;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** mvn -q test -Dtest=WXPayExample */
@RunWith(RobolectricTestRunner.class)
public class WXPayExample {
    @Test
    public void run() {
        // Sends Robolectric's log output, UMShareAPI's line included, to the console.
        ShadowLog.stream = System.out;
        WXPayTest host = new WXPayTest();
        WXPayModule module = host.module();
        System.out.println("module " + module.getName());
        module.isSupported(args -> System.out.println("isSupported: " + args[0]),
                args -> System.out.println("isSupported failed: " + args[0]));
        // The promise is named "pay", so the cancel below prints "pay rejected -2 cancelled".
        module.pay("wx_prepay_1", "1900000109", "signature", "nonce", "1700000000", host.promise("pay"));
        // WeChat answers as an unpaid stand-in: the user cancelled.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(WXPayTest.cancelled());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        // Request code 1 and RESULT_OK, which is -1, reach UMShareAPI's onActivityResult, which
        // logs them.
        entry.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("code", "auth-code"));
    }
}
