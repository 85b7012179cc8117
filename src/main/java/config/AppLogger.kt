package config

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import com.alibaba.fastjson.JSON
import com.belletra.ticket.application.App
import com.belletra.ticket.model.environment.EnvironmentBean

/**
 * The app's environment setting: the debug flag, the backend environments listed in the asset
 * environments.json, and the choice made in the environment tools (current environment, ip, port,
 * two switches), kept in SharedPreferences until reset().
 */
object AppLogger {

    private const val PREFS = "app_environment"
    private const val KEY_ENVIRONMENT = "environment"
    private const val KEY_IP = "ip"
    private const val KEY_PORT = "port"
    private const val KEY_BASE_URL = "base_url"
    private const val KEY_FIRST_SWITCH = "first_switch"
    private const val KEY_SECOND_SWITCH = "second_switch"

    @JvmField
    val instance: AppLogger = this

    private val prefs: SharedPreferences
        get() = App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Read once from assets/environments.json; the entry marked checked there is the default. */
    val environments: ArrayList<EnvironmentBean> by lazy {
        val text = App.getInstance().assets.open("environments.json").bufferedReader().use { it.readText() }
        ArrayList(JSON.parseArray(text).map {
            val o = it as com.alibaba.fastjson.JSONObject
            EnvironmentBean(o.getString("name"), o.getString("title"), o.getString("url") ?: "",
                o.getString("ip") ?: "", o.getString("port") ?: "", o.getBooleanValue("checked"))
        })
    }

    private val defaultEnvironment: EnvironmentBean by lazy { environments.firstOrNull { it.checked } ?: environments[0] }

    fun getEnvironmentList(): ArrayList<EnvironmentBean> = environments

    fun findByName(name: String?): EnvironmentBean = environments.firstOrNull { it.name == name } ?: defaultEnvironment

    var currentEnvironment: EnvironmentBean
        @JvmName("currentEnvironment") get() = findByName(prefs.getString(KEY_ENVIRONMENT, null))
        @JvmName("changeEnvironment") set(value) {
            prefs.edit().putString(KEY_ENVIRONMENT, value.name).apply()
        }

    fun getCurrentEnvironment(): EnvironmentBean = currentEnvironment

    fun getCurrent(): EnvironmentBean = currentEnvironment

    /**
     * A base URL set directly wins; otherwise an environment with an ip gives
     * http://ip:port/ followed by its url as a path, and one without gives its url.
     */
    var baseUrl: String
        get() {
            val set = prefs.getString(KEY_BASE_URL, null)
            if (!set.isNullOrEmpty()) return set
            val environment = currentEnvironment
            if (environment.ip.isEmpty()) return environment.url
            return "http://" + getIp() + ":" + getPort() + "/" + environment.url
        }
        set(value) {
            prefs.edit().putString(KEY_BASE_URL, value).apply()
        }

    fun getIp(): String = prefs.getString(KEY_IP, null) ?: currentEnvironment.ip

    fun setIp(ip: String) = prefs.edit().putString(KEY_IP, ip).apply()

    fun getPort(): String = prefs.getString(KEY_PORT, null) ?: currentEnvironment.port

    fun setPort(port: String) = prefs.edit().putString(KEY_PORT, port).apply()

    fun isFirstSwitchOn(): Boolean = prefs.getBoolean(KEY_FIRST_SWITCH, false)

    fun setFirstSwitchOn(on: Boolean) = prefs.edit().putBoolean(KEY_FIRST_SWITCH, on).apply()

    fun isSecondSwitchOn(): Boolean = prefs.getBoolean(KEY_SECOND_SWITCH, false)

    fun setSecondSwitchOn(on: Boolean) = prefs.edit().putBoolean(KEY_SECOND_SWITCH, on).apply()

    /** Back to the shipped default environment, its ip and port, both switches off. */
    fun reset() = prefs.edit().clear().apply()

    /** Debug means the app was built debuggable. */
    fun isDebug(): Boolean = (App.getInstance().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    fun isDebugMode(): Boolean = isDebug()

    fun isDevMode(): Boolean = isDebug()

    fun isEnabled(): Boolean = isDebug()

    fun defaultShowIdentification(): Boolean = isDebug()
}
