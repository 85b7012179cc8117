package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belletra.ticket.model.environment.EnvironmentBean
import com.belletra.ticket.model.environment.EnvironmentRequestModel
import com.belletra.ticket.widget.LiveArrayList

/**
 * State of the debug environment tools, shared through App.getViewModel: the chosen environment,
 * ip, port and switches, the login token shown for copying, and the requests the app sent.
 */
class EnvironmentViewModel : ViewModel() {
    private val environmentData = MutableLiveData<EnvironmentBean>()
    private val baseUrlData = MutableLiveData<String>()
    private val ipData = MutableLiveData<String>()
    private val portData = MutableLiveData<String>()
    private val firstSwitchData = MutableLiveData<Boolean>()
    private val secondSwitchData = MutableLiveData<Boolean>()
    private val resetData = MutableLiveData<Boolean>()
    private val confirmTrigger = MutableLiveData<Boolean>()
    private var loginToken = ""
    private var requestModel: EnvironmentRequestModel? = null

    /** The requests captured for the request list, newest last. */
    val requestList = LiveArrayList<EnvironmentRequestModel>()

    fun getEnvironmentData(): MutableLiveData<EnvironmentBean> = environmentData

    fun mutableBaseUrl(): MutableLiveData<String> = baseUrlData

    fun getIpData(): MutableLiveData<String> = ipData

    fun getPortData(): MutableLiveData<String> = portData

    fun getFirstSwitchData(): MutableLiveData<Boolean> = firstSwitchData

    fun getSecondSwitchData(): MutableLiveData<Boolean> = secondSwitchData

    fun getResetData(): MutableLiveData<Boolean> = resetData

    /** Posting to it makes the environment popup confirm as if its button were tapped. */
    fun confirmTrigger(): MutableLiveData<Boolean> = confirmTrigger

    fun setLoginToken(loginToken: String) {
        this.loginToken = loginToken
    }

    fun getLoginToken(): String = loginToken

    /** Picks the request EnvironmentActivity shows. */
    fun selectRequest(requestModel: EnvironmentRequestModel) {
        this.requestModel = requestModel
    }

    fun getRequestModel(): EnvironmentRequestModel = requestModel!!
}
