/*
 * Receives WeChat callbacks through the share SDK's callback activity and hands each activity
 * result first to the parent, then to UMShareAPI, so authorization results reach the share SDK.
 */
package cn.org.ixsavio.xyxb.wxapi;

import android.content.Intent;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	// 授权回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
	}

}
