package viewmodel

import androidx.lifecycle.MutableLiveData
import app.common.JsonUtils
import androidx.lifecycle.ViewModel
import com.belletra.ticket.model.NewsInfoDetail
import com.belletra.ticket.model.UserCenterPlusTipsBean
import com.belletra.ticket.model.database.SqlDao
import com.belletra.ticket.model.response.InterestBean
import com.google.gson.Gson

/**
 * Process-wide store (App.getViewModel) of the news details and switches the launcher fetches,
 * their parsed summaries, and a few flags shared between screens.
 */
class CartViewModel : ViewModel() {

    /** News details in fetch order; NewsInfoPresenter adds to it and then calls refresh(). */
    val items = ArrayList<NewsInfoDetail>()

    /** Parsed summaries by news code, rebuilt by refresh(). */
    private val summaries = HashMap<String, Any?>()

    private val interestLiveData = MutableLiveData<InterestBean>()
    val userPrivacyLiveData = MutableLiveData<Boolean>()
    private val isMySelf = MutableLiveData<Boolean>()
    private val newCertInfo = MutableLiveData<Boolean>()

    /** Parses every item's summary by its news code; a later item with the same code wins. */
    fun refresh() {
        summaries.clear()
        for (item in items) {
            summaries[item.newscode] = parseSummary(item)
        }
    }

    private fun parseSummary(item: NewsInfoDetail): Any? {
        val type: Class<*> = when (item.newscode) {
            "NEW_PLUS_MINE_TIPS_EXPIRATION_TIME" -> UserCenterPlusTipsBean::class.java
            "NEW_PLUS_RIGHTS" -> UserCenterPlusTipsBean.Path::class.java
            else -> NewsInfoDetail.Summary::class.java
        }
        return try {
            Gson().fromJson(item.summary, type)
        } catch (e: Exception) {
            null
        }
    }

    /** The newest detail fetched for the code, else the one NewsInfoPresenter cached under it. */
    fun getNewsDetail(code: String): NewsInfoDetail? {
        items.lastOrNull { it.newscode == code }?.let { return it }
        val json = SqlDao.getInance().query(code)
        if (json.isNullOrEmpty()) return null
        return JsonUtils.parseObject(json, NewsInfoDetail::class.java)
    }

    /** The parsed summary of the code: UserCenterPlusTipsBean, its Path, or NewsInfoDetail.Summary. */
    fun getParsedSummary(code: String): Any? = summaries[code]

    fun getInterestLiveData(): MutableLiveData<InterestBean> = interestLiveData

    fun getIsMySelf(): MutableLiveData<Boolean> = isMySelf

    fun useNewCertInfo(): MutableLiveData<Boolean> = newCertInfo
}
