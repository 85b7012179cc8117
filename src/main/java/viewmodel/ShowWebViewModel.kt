package viewmodel

import androidx.lifecycle.ViewModel
import com.belletra.ticket.module.common.activity.web.ShowWebActivity
import com.belletra.ticket.module.common.activity.web.excutor.JavaScriptExecutor

/**
 * What ShowWebActivity's start methods hand to the screen (one instance in App). Each start sets
 * only its own fields, and the screen calls clear() when it is destroyed.
 */
class ShowWebViewModel : ViewModel() {
    var title: String? = null
    /** "" when a start gives no url (startToRedirect): the screen reads it without a null check. */
    var url: String? = ""
    var isHtmlOnly = false
    private var showTitleBar = false
    private var rightImageVisible = false
    var isPdf = false
    var isPostRequest = false
    var isGoHomeOnBack = false
    /** Nothing sets it yet, so pages always load. */
    var isSkipLoad = false
    var redirectParams: HashMap<String, Any?>? = null
    var jsParams: HashMap<String, Any?>? = null
    var executor: JavaScriptExecutor? = null
    var passengerListener: ShowWebActivity.PassengerChooseListener? = null
    var refreshListener: ShowWebActivity.AutoRefreshListener? = null
    /** Counts the doneInsurance callbacks of the page; every second one closes it. */
    var insuranceCount = 0

    fun setShowTitleBar(showTitleBar: Boolean) {
        this.showTitleBar = showTitleBar
    }

    fun isShowTitleBar(): Boolean = showTitleBar

    fun setRightImageViewShow(show: Boolean) {
        rightImageVisible = show
    }

    fun isRightImageVisible(): Boolean = rightImageVisible

    fun clear() {
        title = null
        url = ""
        isHtmlOnly = false
        showTitleBar = false
        rightImageVisible = false
        isPdf = false
        isPostRequest = false
        isGoHomeOnBack = false
        isSkipLoad = false
        redirectParams = null
        jsParams = null
        executor = null
        passengerListener = null
        refreshListener = null
        insuranceCount = 0
    }
}
