package top.sydedor.footbath.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.model.pojo.WxPayCallBack;

/**
 * WeChat returns the pay result to this screen (the package and name are fixed by WeChat). It hands
 * the result to the bus as WxPayCallBack(errCode, errStr) and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.WECHAT_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 成功, -1 错误, -2 用户取消
        AppService.getBus().post(new WxPayCallBack(resp.errCode, resp.errStr));
        finish();
    }
}
