package com.belletra.ticket.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import pager.BaseFragmentStateAdapter

class FragmentAdapter(
    private val fragments: List<Fragment>,
    fragmentActivity: FragmentActivity
) : BaseFragmentStateAdapter(fragmentActivity) {

    /**
     * Page positions map directly onto list indices. The page count always equals the list size.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }


    override fun getCount(): Int {
        return fragments.size
    }
}
