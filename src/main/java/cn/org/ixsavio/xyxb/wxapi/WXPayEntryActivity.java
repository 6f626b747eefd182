/*
 * Receives WeChat's payment result and settles the promise that WXPayModule.pay left in the static
 * WXPayModule.promise, then closes itself. onCreate and onNewIntent both pass WeChat's intent to
 * the IWXAPI, which calls back onReq or onResp on this object.
 */
package cn.org.ixsavio.xyxb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat delivers pay results here; they settle the latest WXPayModule.pay promise.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API must exist before handle runs, and onNewIntent reuses it for a reused instance.
        api = WXAPIFactory.createWXAPI(this, WXPayModule.APP_ID);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // the SDK refuses intents that WeChat did not send: nothing will follow
        if (!api.handleIntent(intent, this)) finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types, or a response after the promise was cleared, settle nothing but
        // still close the Activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && WXPayModule.promise != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                WXPayModule.promise.resolve(resp.errCode);
            } else {
                // The code is errCode as text, so a user cancel rejects with "-2" and errStr, as
                // WXPayTest expects.
                WXPayModule.promise.reject(String.valueOf(resp.errCode), resp.errStr);
            }
            // Cleared so that no later response settles the same promise twice; a second pay
            // before the answer replaces it, so only the latest is settled.
            WXPayModule.promise = null;
        }
        finish();
    }
}
