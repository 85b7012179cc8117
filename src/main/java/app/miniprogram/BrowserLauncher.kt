/*
 * Launches a WeChat mini program through the WeChat Open SDK. The constructor creates an IWXAPI
 * for the configured app id and one launch request. openMiniProgram fills that request with the
 * given path, sends it, and shows a toast if sendReq returns false. As the SDK event handler,
 * onResp matches only launch-mini-program responses, and onReq does nothing.
 */
package app.miniprogram

import android.content.Context
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.belletra.ticket.config.AppConfig
import com.belletra.ticket.util.ToastUtil

class BrowserLauncher(val context: Context):IWXAPIEventHandler  {
    var api:IWXAPI
    /**
     * A single request object is reused, so each openMiniProgram call overwrites the path set by
     * the previous one.
     */
    val request: WXLaunchMiniProgram.Req
    init {
        api = WXAPIFactory.createWXAPI(context, AppConfig.wechatAppId())
        request = WXLaunchMiniProgram.Req()
    }

    fun openMiniProgram(path:String) {
        request.userName = "YOUR_MINIPROGRAM_ID"
        request.path = path
        request.miniprogramType = 0
        if (!api.sendReq(request)) {
            ToastUtil.showToast("打开微信小程序失败")
        }


    }

    override fun onResp(resp: BaseResp) {
        when (resp.type) {
            ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM -> {
                val launchResp = resp as WXLaunchMiniProgram.Resp

            }
            else -> {}
        }
    }

    override fun onReq(rep: BaseReq) {

    }

}
