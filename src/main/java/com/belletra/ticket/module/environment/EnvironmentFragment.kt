/*
 * Provides a debug settings screen for the server environment. On it you can pick an environment
 * from a list, edit the IP and port, flip two switches, copy or paste the login token, reset the
 * settings and restart the app. Each edit is written to AppLogger first and then pushed into a
 * LiveData of environmentViewModel. initData observes the port, IP and switch LiveData, so each
 * such change reloads the list from AppLogger and calls App.setBaseUrl. The views and adapter are
 * built only in onLazyLoad.
 */
package com.belletra.ticket.module.environment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.belletra.ticket.adapter.BaseListAdapter
import com.belletra.ticket.adapter.EnvironmentAdapter
import com.belletra.ticket.application.App
import com.belletra.ticket.base.BaseBindingFragment
import com.belletra.ticket.model.environment.EnvironmentBean
import com.belletra.ticket.util.ActivityStack
import com.belletra.ticket.util.ToastUtil
import config.AppLogger
import app.databinding.FragmentEnvironmentBinding
import viewmodel.EnvironmentViewModel

class EnvironmentFragment : BaseBindingFragment<FragmentEnvironmentBinding, EnvironmentViewModel>() {
    /**
     * Taken from App at construction rather than from the base fragment's view-model hook, so the
     * LiveData written here is the one App.getInstance().getViewModel returns.
     */
    private val environmentViewModel: EnvironmentViewModel =
        App.getInstance().getViewModel(EnvironmentViewModel::class.java)
    private var changeEnvironmentAdapter: EnvironmentAdapter? = null
    /**
     * The environment last chosen here; it is set at construction, on an item click and on reset.
     */
    private var currentEnvironment: EnvironmentBean = AppLogger.getCurrentEnvironment()

    override fun initData(savedInstanceState: Bundle?) {
        // Observers use the fragment as owner, so they stay active while the fragment does. Each
        // change rebuilds the list and calls App.setBaseUrl.
        environmentViewModel.getPortData().observe(this) {
            applyEnvironment()
        }
        environmentViewModel.getIpData().observe(this) {
            applyEnvironment()
        }
        environmentViewModel.getSecondSwitchData().observe(this) {
            applyEnvironment()
        }
        environmentViewModel.getFirstSwitchData().observe(this) {
            applyEnvironment()
        }
        // Falls back to a not-logged-in placeholder when there is no login info or no session id.
        environmentViewModel.setLoginToken(
            App.getInstance().loginInfo?.userSessionId ?: "未登录"
        )
    }

    /**
     * The adapter is null until onLazyLoad builds it, and the ?. lets App.setBaseUrl still run for
     * changes delivered before then.
     */
    private fun applyEnvironment() {
        changeEnvironmentAdapter?.apply {
            replaceItems(AppLogger.getEnvironmentList())
            notifyDataSetChanged()
        }
        App.setBaseUrl()
    }

    override fun getViewModelClass(): Class<EnvironmentViewModel> {
        return EnvironmentViewModel::class.java
    }

    override fun createBinding(): FragmentEnvironmentBinding {
        return FragmentEnvironmentBinding.inflate(layoutInflater)
    }

    override fun onLazyLoad() {
        val clipManager = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Before the adapter is built, marks as checked each entry whose name equals the current
        // environment's name.
        AppLogger.getEnvironmentList().forEach {
            it.checked = AppLogger.getCurrentEnvironment().name == it.name
        }
        changeEnvironmentAdapter = EnvironmentAdapter(AppLogger.getEnvironmentList()).apply {
            setOnItemClickListener(object : BaseListAdapter.OnItemClickListener<EnvironmentBean> {
                // Here checked is set by position instead of by name, so only the tapped row stays
                // checked. The choice goes to getEnvironmentData, which initData does not observe,
                // so a tap alone does not call applyEnvironment.
                override fun onItemClick(view: View?, position: Int, item: EnvironmentBean) {
                    currentEnvironment = item
                    environmentViewModel.getEnvironmentData().setValue(item)
                    AppLogger.getEnvironmentList().forEachIndexed { index, environmentBean ->
                        environmentBean.checked = index == position
                    }
                    notifyDataSetChanged()
                }
            })
        }
        val viewBinding = viewBinding
        viewBinding.etToken.setText(environmentViewModel.getLoginToken())
        viewBinding.btnCopyToken.setOnClickListener {
            clipManager.setPrimaryClip(
                ClipData.newPlainText("loginToken", environmentViewModel.getLoginToken())
            )
            ToastUtil.showToast("已复制")
        }
        viewBinding.btnPasteToken.setOnClickListener {
            // Only the first clip item is used; an empty or missing clip leaves the field
            // unchanged.
            clipManager.primaryClip?.let {
                if (it.itemCount > 0) {
                    viewBinding.etToken.setText(it.getItemAt(0).text.toString())
                }
            }
        }
        // 设置IP
        viewBinding.etIp.let {
            // The saved value is set before the watcher is attached, so filling the field does not
            // write it back or fire applyEnvironment.
            it.setText(AppLogger.getIp())
            it.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    var editText = s.toString()
                    if (viewBinding.etIp.text.toString().isEmpty()) {
                        editText = "127.0.0.1"
                    }
                    // Runs on every keystroke, so each partial address is stored and applied as it
                    // is typed.
                    AppLogger.setIp(editText)
                    environmentViewModel.getIpData().setValue(editText)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
        }
        // 设置端口号
        viewBinding.etPort.let {
            it.setText(AppLogger.getPort())
            it.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    var editText = s.toString()
                    // Same fallback as the IP field: a cleared port is stored as 80.
                    if (viewBinding.etPort.text.toString().isEmpty()) {
                        editText = "80"
                    }
                    AppLogger.setPort(editText)
                    environmentViewModel.getPortData().setValue(editText)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
        }
        // 设置重启应用
        viewBinding.btnRestart.setOnClickListener {
            ActivityStack.restartApp(requireContext())
        }
        // 设置请求环境
        viewBinding.rvEnvironment.let {
            it.addItemDecoration(DividerItemDecoration(requireContext(), RecyclerView.VERTICAL))
            it.adapter = changeEnvironmentAdapter
        }
        viewBinding.firstSwitch.let {
            // The initial state is set before the listener, so it does not write to AppLogger.
            it.isChecked = AppLogger.isFirstSwitchOn()
            it.setOnCheckedChangeListener { _, isChecked ->
                AppLogger.setFirstSwitchOn(isChecked)
                environmentViewModel.getFirstSwitchData().setValue(isChecked)
            }
        }
        viewBinding.secondSwitch.let {
            it.isChecked = AppLogger.isSecondSwitchOn()
            it.setOnCheckedChangeListener { _, isChecked ->
                AppLogger.setSecondSwitchOn(isChecked)
                environmentViewModel.getSecondSwitchData().setValue(isChecked)
            }
        }
        viewBinding.btnReset.setOnClickListener {
            // After AppLogger.reset the values are read back from AppLogger and posted, so the
            // switch observers call applyEnvironment with the restored settings.
            AppLogger.reset()
            currentEnvironment = AppLogger.getCurrentEnvironment()
            environmentViewModel.getEnvironmentData().setValue(AppLogger.getCurrentEnvironment())
            environmentViewModel.getFirstSwitchData().setValue(AppLogger.isFirstSwitchOn())
            environmentViewModel.getSecondSwitchData().setValue(AppLogger.isSecondSwitchOn())
            environmentViewModel.getResetData().setValue(true)
        }
    }
}
