/*
 * Shows a paged, pull-to-refresh list of crew entries for one countryType. CrewListPresenter
 * fetches the pages, and this fragment receives them as the CrewListView. The base fragment's
 * hooks set the layout, find the refresh view, build the presenter and adapter, and then wire the
 * listeners. initListener ends with autoRefresh, so the first page loads at once. Refresh and
 * load-more both go through loadCrews, and page is shared by loadCrews and onCrewsLoaded as the
 * next page number to request.
 */
package com.belletra.ticket.module.crew.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import cn.belletra.belletraStore.R
import com.belletra.ticket.adapter.CrewAdapter
import com.belletra.ticket.base.BaseFragment
import com.belletra.ticket.model.EventBean
import com.belletra.ticket.model.response.people.CrewBean
import com.belletra.ticket.module.crew.AddCrewActivity
import com.belletra.ticket.util.ValueUtils
import com.belletra.ticket.widget.refresh.PtrRecyclerViewLayout
import contract.CrewListView
import app.passenger.CrewListPresenter
import app.ticket.adapter.OnItemClickListener
import listener.LoadingListener

class CrewListFragment : BaseFragment(), CrewListView {
     lateinit var ptr_refresh: PtrRecyclerViewLayout
     lateinit var mCrewAdapter: CrewAdapter
     /**
      * Next page to request; it is reset to 1 on refresh and advanced only after a non-empty page
      * arrives.
      */
     var page = 1
     lateinit var mCrewListPresenter: CrewListPresenter
     lateinit var countryType: String

    /**
     * Example: page 1 returns 10 crews, so the adapter replaces its data and page becomes 2. A
     * later load-more that returns nothing appends nothing, keeps page at 2 and passes true to
     * stopRefresh.
     */
    override fun onCrewsLoaded(crewBeanList: List<CrewBean>) {
        // Results can arrive after the fragment is detached, and the views are not touched then.
        if (!this.isAdded) {
            return
        } else {
            this.mCrewAdapter.setData(crewBeanList as MutableList<CrewBean>, this.page == 1)
            if (ValueUtils.isNotEmptyCollection(crewBeanList as Collection<*>)) {
                ++this.page
            }

            this.ptr_refresh.stopRefresh(ValueUtils.isEmptyCollection(crewBeanList as Collection<CrewBean?>))
        }
    }

     fun loadCrews(isFirstPage: Boolean) {
        if (isFirstPage) {
            this.page = 1
        }

        this.mCrewListPresenter.loadCrewList(this.countryType.toString(), this.page)
    }

    override fun initListener() {
        this.ptr_refresh.setOnLoadingListener(object : LoadingListener {
            override fun onRefresh() {
                this@CrewListFragment.loadCrews(true)
            }

            override fun onLoadMore() {
                this@CrewListFragment.loadCrews(false)
            }
        })
        this.mCrewAdapter.setOnItemClickListener(object : OnItemClickListener<CrewBean> {
            override fun onItemClick(itemInfo: CrewBean, position: Int) {
                AddCrewActivity.start(context, countryType, false, itemInfo, itemInfo.version, false, null, null)
            }
        })
        this.ptr_refresh.autoRefresh()
    }

    override fun initView() {
        this.ptr_refresh = this.findView(R.id.ptr_recycler_view) as PtrRecyclerViewLayout
    }

    override fun initBeforeInflate() {
        this.setLayoutId(R.layout.view_ptr_recycler_view)
    }

    override fun initData() {
        // A missing argument becomes an empty string, so the lateinit field is always assigned.
        this.countryType = this.requireArguments().getString("countryType") ?: ""
        this.mCrewListPresenter = CrewListPresenter(this, presenter, this)
        this.mCrewAdapter = CrewAdapter()
        // Needs ptr_refresh, so initView has to run before this or the lateinit access throws.
        this.ptr_refresh.setAdapter(this.mCrewAdapter)
    }

    override fun handleEvent(obj: EventBean) {
        if ("REFRESH_PERSION_ACTION" == obj.flag) {
            this.loadCrews(true)
        }
    }

    companion object {
        fun newInstance(countryType: String): Fragment {
            val args = Bundle()
            args.putString("countryType", countryType)
            val fragment = CrewListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
