/*
 * Shows an empty view, hides the navigation bar, registers with the WeChat Open SDK under the
 * configured app id and sends a request to launch a release-type mini program. The IWXAPI is
 * created and registered in initListener, just before the launch request is sent. If the SDK calls
 * back through onReq or onResp, the activity finishes.
 */
package cn.belletra.belletraStore.wxapi

import android.view.View
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.belletra.ticket.base.BaseActivity
import com.belletra.ticket.config.AppConfig

class WXLaunchActivity: BaseActivity(), IWXAPIEventHandler {

    /**
     * Assigned in initListener; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var api:IWXAPI

    override fun initView() {
        val view = View(this)
        setContentView(view)
    }

    override fun initListener() {
        navigationBar.visibility = View.GONE
        api = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId())
        api.registerApp(AppConfig.wechatAppId())
        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
        req.path = ""                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
        api.sendReq(req)
    }

    override fun loadData() {

    }

    override fun bindViewModel() {

    }

    override fun onReq(p0: BaseReq) {
        finish()
    }

    override fun onResp(p0: BaseResp) {
        finish()
    }
}
