/*
 * Lets the user pick a country from a list loaded by CountryListPresenter, shown in a RecyclerView
 * with sticky letter headers, a text filter and a side letter index. The presenter answers through
 * resultCountryList; addCountries flattens the map of lists into countryItems, setAdapterData
 * turns those into ContactsBean rows in contacts, and showContacts sorts and displays them.
 * contacts keeps the full list that both the search filter and the index bar read, while filtered
 * results are only shown. loadData and showContacts use the views that bindViewModel looks up, so
 * it has to have run first.
 */
package com.belletra.ticket.module.common.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belletra.belletraStore.R
import com.belletra.ticket.adapter.ContactsAdapter
import com.belletra.ticket.base.BaseActivity
import com.belletra.ticket.model.ContactsBean
import com.belletra.ticket.model.response.country.CountryItemInfo
import com.belletra.ticket.module.common.presenter.CountryListPresenter
import com.belletra.ticket.util.ValueUtils
import com.belletra.ticket.widget.ClearEditText
import com.belletra.ticket.widget.ContentHolderView
import com.belletra.ticket.widget.QuickIndexBar
import view.CountryListView
import decoration.LineDecoration
import decoration.StickyHeaderDecoration
import java.util.Locale

class ChooseCountryActivity : BaseActivity(), CountryListView {
    private lateinit var presenter: CountryListPresenter
    private lateinit var recyclerView: RecyclerView
    private lateinit var quickIndexBar: QuickIndexBar
    private lateinit var searchEditText: ClearEditText
    private var adapter: ContactsAdapter? = null
    /**
     * Flattened country list, rebuilt from scratch on each non-empty result.
     */
    private val countryItems = ArrayList<CountryItemInfo>()
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Full, unfiltered rows; search and the letter index always read this list.
     */
    private val contacts = ArrayList<ContactsBean>()

    override fun initView() {
        setContentView(R.layout.activity_choose_country)
    }

    override fun initListener() {
        navigationBar.setTitle(intent.getStringExtra("title"))
        navigationBar.setTitleTextViewShow(true)
        // The loading state stays until the presenter delivers the list through resultCountryList.
        presenter = CountryListPresenter(this, uiView, this)
        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA)
        presenter.requestCountryList()
    }

    fun showContacts(list: MutableList<ContactsBean>) {
        // Sorts the given list in place, so passing contacts reorders the full list as well.
        list.sort()
        val decoration = LineDecoration.Builder(this)
            .sizeRes(R.dimen.line_size)
            .colorRes(R.color.light_line_color).build()
        // The adapter and both decorations are set up only on the first call; later calls swap the
        // list and redraw everything with notifyDataSetChanged.
        if (adapter == null) {
            layoutManager = LinearLayoutManager(this)
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = layoutManager
            recyclerView.addItemDecoration(decoration)
            adapter = ContactsAdapter(this)
            adapter?.contacts = list
            val headerDecoration = StickyHeaderDecoration(adapter!!)
            recyclerView.adapter = adapter
            // The sticky header decoration is inserted at index 1, after the line divider, so
            // headers are drawn after the dividers.
            recyclerView.addItemDecoration(headerDecoration, 1)
        } else {
            adapter!!.contacts = list
            adapter!!.notifyDataSetChanged()
        }
    }


    fun addCountries(countries: HashMap<String, List<CountryItemInfo>>) {
        // An empty or missing map changes nothing and leaves the previous rows on screen.
        if (ValueUtils.isNotEmptyMap(countries)) {
            super.getContentHolderView()
                .setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA)
            countryItems.clear()
            // HashMap order is unspecified, but showContacts sorts the rows afterwards, so the
            // order here does not matter.
            for (entry in countries.entries) {
                // Entries whose value castOrNull returns null for are skipped.
                val city = ValueUtils.castOrNull<List<CountryItemInfo>>(entry.value)
                if (city != null) {
                    countryItems.addAll(city)
                }
            }
            setAdapterData(countryItems)
        }
    }

    override fun resultCountryList(countryMap: HashMap<String, List<CountryItemInfo>>) {
        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA)
        addCountries(countryMap)
    }
    fun setAdapterData(countryItemInfoList: List<CountryItemInfo>) {
        // Cleared first so repeated results replace the rows instead of adding to them.
        contacts.clear()
        for (info in countryItemInfoList) {
            contacts.add(ContactsBean(info.name, info.code, info.spell))
        }
        showContacts(contacts)
    }
    override fun loadData() {
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                val key = editable.toString()
                // Matching ignores case using the default locale; for example, key "ch" keeps a
                // row whose name contains "ch" anywhere or whose spell starts with "ch".
                if (!TextUtils.isEmpty(key)) {
                    val searchCountryList: MutableList<ContactsBean> =
                        ArrayList()
                    for (contacts in contacts) {
                        // Name matches anywhere, spelling only as a prefix
                        if (contacts.name
                                .lowercase(Locale.getDefault())
                                .contains(
                                    key
                                        .lowercase(Locale.getDefault())
                                ) || contacts.spell.lowercase(Locale.getDefault())
                                .startsWith(
                                    key.lowercase(Locale.getDefault())
                                )
                        ) {
                            searchCountryList.add(contacts)
                        }
                    }
                    showContacts(searchCountryList)
                } else {
                    // An empty query restores the full list.
                    showContacts(contacts)
                }
            }
        })
        quickIndexBar.setOnLetterChangeListener(object : QuickIndexBar.IndexChangeListener {
            override fun onLetterChanged(letter: String) {
                // Finds the first row whose pinyin starts with the tapped letter, then asks the
                // adapter for that letter's position and scrolls it to the top with no offset.
                for (i in contacts.indices) {
                    if (letter == contacts[i].pinyin[0].toString() + "") {
                        val position =
                            adapter!!.positionOfLetter(contacts[i].pinyin[0])
                        // -1 means the adapter has no row for that letter, so the list stays where
                        // it is.
                        if (position != -1) {
                            layoutManager.scrollToPositionWithOffset(position, 0)
                        }
                        break
                    }
                }
            }

            override fun onTouchReleased() {}
        })
    }

    override fun bindViewModel() {
        searchEditText = findViewById(R.id.cet_search)
        recyclerView = findViewById(R.id.id_recyclerview)
        quickIndexBar = findViewById(R.id.qib)
    }

    companion object {
        @JvmStatic
        fun startForResult(
            activity: Activity,
            simplePickerShow: String?,
            requestCode: Int
        ) {
            val intent = Intent(activity, ChooseCountryActivity::class.java)
            // A built-in default title is used when simplePickerShow is null or empty.
            intent.putExtra(
                "title",
                if (TextUtils.isEmpty(simplePickerShow)) "选择国家" else simplePickerShow
            )
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
