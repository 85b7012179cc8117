/*
 * Lets the user pick one date or, for a round trip, a go date and a back date, and returns them as
 * millisecond timestamps with result code 2001. bindViewModel must find the views before
 * initListener and loadData run, since those read the fields with !!. initListener reads the
 * intent extras and builds one or two CalendarFragment pages; loadData wires the click and page
 * listeners. Both fragments report picks through the shared Serializable callback. The date labels
 * read each fragment's selection first and fall back to the times from the intent.
 */
package com.belletra.ticket

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.belletra.belletraStore.R
import com.belletra.ticket.adapter.FragmentListPagerAdapter
import com.belletra.ticket.base.BaseActivity
import com.belletra.ticket.module.common.fragment.CalendarFragment
import com.belletra.ticket.util.AppResources
import com.belletra.ticket.util.DateUtil
import java.io.Serializable

class CalendarActivity2 : BaseActivity(), View.OnClickListener {

    /**
     * Created in setupPager; goFragment always exists after that, backFragment only in round-trip
     * mode.
     */
    var goFragment: CalendarFragment? = null
    var backFragment: CalendarFragment? = null
    var isGoBackType = false // 是否往返
    /**
     * Longest allowed stay in nights between the two dates; 0 or less turns the check off.
     */
    var maxDay = 0
    /**
     * Starting go date from the intent, defaulting to now; also the go label's fallback while the
     * go calendar has no selection.
     */
    var goTicket = 0L // 去程时间
    var backTicket = 0L // 返程时间

    /**
     * All view fields stay null until bindViewModel assigns them.
     */
    var goBackContainer: View? = null // 往返时显示
    var tv_go_date: TextView? = null // 去程日期
    var tv_back_date: TextView? = null // 返程日期
    var vp_view: ViewPager? = null // viewpager
    var bv_confirm: View? = null

    /**
     * Shared by both fragments through their arguments, so it must be Serializable to fit in a
     * Bundle. It holds this activity, so each fragment takes it out of its arguments on reading.
     */
    val callback = object : CalendarChooseCallback {
        // In round-trip mode a call with isPicked false rebuilds the back calendar and moves to
        // it; with isPicked true only the labels refresh.
        override fun onChooseCallback(timestamp: Long, isPicked: Boolean) {
            // Single-date mode: the first pick is the answer, returned under
            // KEY_SELETE_SINGLE_TIME.
            if (!isGoBackType) {
                val intent = Intent()
                intent.putExtra(KEY_SELETE_SINGLE_TIME, timestamp)
                setResult(2001, intent);
                finish()
                return
            }

            // 往返
            if (!isPicked) {
                // 早于去程日期时要重置
                val backSelect = backFragment!!.selectedDate2
                // A missing back selection counts as 0, so any positive timestamp takes the first
                // branch. Example: go set to the 10th while back is the 8th gives a back date of
                // the 11th; go on the 5th with back on the 8th keeps the 8th.
                val backSelectTimestamp = if (timestamp > (backSelect?.time ?: 0)) {
                    DateUtil.addDays(timestamp, 1) // 直接加了一天
                } else {
                    backSelect?.time ?: backTicket
                }
                // The back calendar is rebuilt with this go date and the chosen back date, then
                // page 1 is shown so the return can be picked next.
                backFragment!!.initCalendar(timestamp, backSelectTimestamp)
                vp_view!!.setCurrentItem(1, true)
            }
            updateDateLabels()
        }
    }


    override fun initView() {
        setContentView(R.layout.activity_calendar2)
    }

    override fun initListener() {
        navigationBar.setTitle(getString(R.string.calendar_name))
        navigationBar.setTitleTextViewShow(true)
        // The whole extras bundle is also copied into each fragment's arguments in setupPager.
        isGoBackType = intent.getBooleanExtra("isChooseGoBack", false)
        maxDay = intent.getIntExtra("selectMaxDay", 0)
        goTicket = intent.getLongExtra("selectGoTime", System.currentTimeMillis())
        backTicket = intent.getLongExtra("selectBackTime", DateUtil.addDays(goTicket, 1));
        // The go/back label row is shown only in round-trip mode.
        goBackContainer!!.visibility = if (!isGoBackType) View.GONE else View.VISIBLE

        // setupPager must run before updateDateLabels, which dereferences goFragment with !!.
        setupPager()
        updateDateLabels()
    }

    // 更新去程、返程日期文字
    fun updateDateLabels() {
        val goData = if (goFragment!!.selectedDate2 == null) goTicket else goFragment!!.selectedDate2.time
        // backFragment is null in single mode, so the back label then falls back to backTicket.
        val backData = backFragment?.selectedDate2?.time ?: backTicket

        // Each label is two lines: a heading, then month-day and weekday.
        tv_go_date!!.text = String.format("去程日期\n%s %s", DateUtil.formatMillis("MM月dd日", goData), DateUtil.getWeekDayOf(goData))
        tv_back_date!!.text = String.format("返程日期\n%s %s", DateUtil.formatMillis("MM月dd日", backData), DateUtil.getWeekDayOf(backData))
    }

    fun setupPager() {
        val fragments = ArrayList<Fragment>()
        goFragment = CalendarFragment()
        val model = Bundle()
        // Extras are copied first, so the keys set after them override any caller extras of the
        // same name.
        model.putAll(intent.extras)
        model.putBoolean("key_is_pre_init", true)
        // Each fragment starts on its own date, and isBack tells it which leg it serves.
        model.putLong("selectTimestamp", goTicket)
        model.putBoolean("isBack", false)
        model.putSerializable("callback", callback)
        goFragment!!.arguments = model
        fragments.add(goFragment!!)
        if (isGoBackType) {
            backFragment = CalendarFragment()
            val back = Bundle()
            back.putBoolean("key_is_pre_init", true)
            back.putAll(intent.extras)
            back.putLong("selectTimestamp", backTicket)
            back.putBoolean("isBack", true)
            // The city codes are swapped so the return leg runs from the destination back to the
            // origin.
            back.putString("beginCityCode", intent.getStringExtra("endCityCode"))
            back.putString("endCityCode", intent.getStringExtra("beginCityCode"))
            back.putSerializable("callback", callback)
            backFragment!!.arguments = back
            fragments.add(backFragment!!)
        }
        // The limit equals the page count, so both fragments stay alive while the other page is
        // shown and their selections stay readable.
        vp_view!!.setOffscreenPageLimit(fragments.size);
        vp_view!!.setAdapter(FragmentListPagerAdapter(
                supportFragmentManager,
                fragments
        ))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bv_confirm -> {
                // 检查下去程返程
                val goDate = goFragment!!.selectedDate2
                val backDate = backFragment!!.selectedDate2
                if (goDate == null) {
                    uiView.showToast("请选择去程日期")
                    return
                }
                if (backDate == null) {
                    uiView.showToast("请选择返程日期")
                    return
                }
                // Example: with maxDay 5, a daysBetween result of 7 is rejected while 5 passes.
                if (maxDay > 0 && DateUtil.daysBetween(goDate.time, backDate.time) > maxDay) {
                    uiView.showToast(String.format("酒店入住时间最多%s晚", maxDay.toString()))
                    return // 返回的话看着没有setResult
                }
                // Single mode uses the same 2001 code, so the two modes differ only in which
                // extras keys are present.
                val intent = Intent()
                intent.putExtra(KEY_SELECT_START_TIME, goDate.time)
                intent.putExtra(KEY_SELECT_END_TIME, backDate.time)
                setResult(2001, intent);
                finish()
            }

            // Tapping a date label jumps to that leg's calendar page.
            R.id.tv_back_date -> vp_view!!.setCurrentItem(1, true)
            R.id.tv_go_date -> vp_view!!.setCurrentItem(0, true)
        }
    }

    override fun onDestroy() {
        // Drops the page listener added in loadData, which holds a reference to this activity.
        vp_view!!.clearOnPageChangeListeners()
        super.onDestroy()
    }

    override fun loadData() {
        tv_go_date!!.setOnClickListener(this)
        tv_back_date!!.setOnClickListener(this)
        bv_confirm!!.setOnClickListener(this)
        // Confirm is visible only while page 1 is selected. The active leg's label gets an
        // underline drawable and the other a transparent one.
        vp_view!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        bv_confirm!!.visibility = View.GONE
                        tv_go_date!!.setCompoundDrawables(null, null, null, AppResources.getDrawable2(R.drawable.shape_main_color_line))
                        tv_back_date!!.setCompoundDrawables(null, null, null, AppResources.getDrawable2(R.color.transparent))
                    }
                    1 -> {
                        bv_confirm!!.visibility = View.VISIBLE
                        tv_go_date!!.setCompoundDrawables(null, null, null, AppResources.getDrawable2(R.color.transparent))
                        tv_back_date!!.setCompoundDrawables(null, null, null, AppResources.getDrawable2(R.drawable.shape_main_color_line))
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { /*empty*/
            }

            override fun onPageScrollStateChanged(state: Int) { /*empty*/
            }
        })
        vp_view!!.setCurrentItem(0, false)
    }

    override fun bindViewModel() {
        // Finds every view that the other steps dereference with !!.
        goBackContainer = findViewById(R.id.content_change_goBack)
        tv_go_date = findViewById(R.id.tv_go_date)
        tv_back_date = findViewById(R.id.tv_back_date)
        vp_view = findViewById(R.id.vp_view)
        bv_confirm = findViewById(R.id.bv_confirm)
    }

    companion object {
        /** 选择单个时间 */
        const val KEY_SELETE_SINGLE_TIME = "SELETE_SINGLE_TIME"

        /** 选择的开始时间 */
        const val KEY_SELECT_START_TIME = "SELECT_START_TIME"

        /** 选择的结束时间 */
        const val KEY_SELECT_END_TIME = "SELECT_END_TIME"
    }

    // 日期选择回调, 可序列化以便放入 Bundle
    interface CalendarChooseCallback : Serializable {
        fun onChooseCallback(timestamp: Long, isPicked: Boolean)
    }
}
