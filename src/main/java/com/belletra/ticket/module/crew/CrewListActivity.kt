/*
 * Shows the crew list with a domestic/international tab bar placed in the navigation bar. Each tab
 * is backed by a CrewListFragment in fl_frame, tagged "crew_0" or "crew_1". bindViewModel builds
 * the tab bar, and initListener wires it and selects tab 0. showFragment hides the previous
 * fragment, reuses a fragment found by tag or adds a new one, and records currentCountryType. The
 * "新增" button uses that value to open AddCrewActivity.
 */
package com.belletra.ticket.module.crew

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import cn.belletra.belletraStore.R
import com.belletra.ticket.base.BaseActivity
import com.belletra.ticket.model.EventBean
import com.belletra.ticket.module.crew.fragment.CrewListFragment
import com.belletra.ticket.util.ClickDebouncer
import com.belletra.ticket.widget.TabBarView

/**
 * 乘务员列表
 */
class CrewListActivity : BaseActivity(), View.OnClickListener {
    lateinit var mFragmentManager: FragmentManager
    lateinit var chinaCrewFragment: Fragment
    lateinit var internationalCrewFragment: Fragment
    /**
     * The fragment shown last, which the next showFragment call hides.
     */
    lateinit var lastFragment: Fragment
    lateinit var tb_tabBar: TabBarView
    
    /** 当前机组类型"0"表示国内；"1"表示国际 */
    lateinit var currentCountryType: String

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CrewListActivity::class.java), null)
        }
    }

    override fun bindViewModel() {
        navigationBar.setRightText("新增")
        navigationBar.setRightTextViewShow(true)
        val inflater = LayoutInflater.from(context)
        val tabBarView = inflater.inflate(R.layout.view_tab_bar, null)
        tb_tabBar = tabBarView.findViewById(R.id.tb_tabBar)
        tb_tabBar.setData(listOf("国内", "国际"))
        navigationBar.setContentView(tabBarView)
        navigationBar.setContentViewShow(true)
    }
    
    override fun initListener() {
        navigationBar.setRightTextViewClickListener(this)
        tb_tabBar.setOnTabBarCheckedChangeListener { _, index -> showFragment(index) }
        // The listener is set before selecting tab 0 so that the initial selection can reach
        // showFragment.
        tb_tabBar.setCurrentTab(0)
    }
    
    override fun onClick(v: View) {
        ClickDebouncer.debounceClick(v)
        // currentCountryType is only set in showFragment, so a tab must have been shown before
        // this tap.
        if (v.id == R.id.navigation_bar_tv_right) {
            // 新增
            AddCrewActivity.start(context, currentCountryType, false, null, null, false, null, null)
        }
    }

    override fun initLayout() {
        setContentView(R.layout.activity_persion)
    }
    override fun initData() {}
    /**
     * super saves the fragment manager's state, so tagged fragments can come back after recreation
     * and be found in showFragment.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onEvent(event: EventBean) {
        // The screen closes when a login-jump event arrives.
        if ("JUMP_LOGIN_ACTION" == event.flag) {
            finish()
        }
    }

    fun showFragment(checkId: Int) {
        // showFragment can run from the tab listener, so the manager is fetched lazily on first
        // use.
        if (!::mFragmentManager.isInitialized) {
            mFragmentManager = supportFragmentManager
        }
        val transaction = mFragmentManager.beginTransaction()
        
        if (::lastFragment.isInitialized) {
            transaction.hide(lastFragment)
        } else {
            // On the first call no field points to a fragment yet, so any "crew_0"/"crew_1"
            // fragments restored after recreation are hidden instead.
            listOf("crew_0", "crew_1").mapNotNull { mFragmentManager.findFragmentByTag(it) }.forEach { transaction.hide(it) }
        }
        
        // checkId must be 0 or 1; any other value leaves lastFragment as it was, and on the first
        // call it is still unset.
        when (checkId) {
            0 -> { // 国内
                if (!::chinaCrewFragment.isInitialized) {
                    // A restored fragment is reused; otherwise a new one is added in this same
                    // transaction. For example, the first switch to tab 1 adds "crew_1" and shows
                    // it in one commit.
                    chinaCrewFragment = mFragmentManager.findFragmentByTag("crew_0")
                        ?: CrewListFragment.newInstance("0").also { transaction.add(R.id.fl_frame, it, "crew_0") }
                }
                currentCountryType = "0"
                lastFragment = chinaCrewFragment
            }
            1 -> { // 国际
                if (!::internationalCrewFragment.isInitialized) {
                    internationalCrewFragment = mFragmentManager.findFragmentByTag("crew_1")
                        ?: CrewListFragment.newInstance("1").also { transaction.add(R.id.fl_frame, it, "crew_1") }
                }
                currentCountryType = "1"
                lastFragment = internationalCrewFragment
            }
        }
        
        transaction.show(lastFragment)
        // commit is asynchronous, and committing after the state has been saved throws
        // IllegalStateException.
        transaction.commit()
    }
}
