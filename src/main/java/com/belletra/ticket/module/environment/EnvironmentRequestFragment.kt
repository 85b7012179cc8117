/*
 * Shows the view model's request list in a vertical RecyclerView with dividers and empties that
 * list when the clear button is pressed. onLazyLoad attaches the adapter to requestList.
 * onClearClick only clears the list and does not touch the adapter, so the screen is redrawn by
 * the requestList.event observer set up in initData.
 */
package com.belletra.ticket.module.environment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import com.belletra.ticket.adapter.EnvironmentAdapter2
import com.belletra.ticket.base.BaseBindingFragment
import app.databinding.FragmentEnvironmentRequestBinding
import viewmodel.EnvironmentViewModel

class EnvironmentRequestFragment: BaseBindingFragment<FragmentEnvironmentRequestBinding, EnvironmentViewModel>() {
    override fun getViewModelClass(): Class<EnvironmentViewModel> {
        return EnvironmentViewModel::class.java
    }

    override fun createBinding(): FragmentEnvironmentRequestBinding {
        return FragmentEnvironmentRequestBinding.inflate(layoutInflater)
    }

    override fun onLazyLoad() {
        val binding = viewBinding
        binding.recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        binding.recyclerView.setAdapter(EnvironmentAdapter2(viewModel.requestList))
        binding.btnClear.setOnClickListener(this::onClearClick)
    }

    private fun onClearClick(view: View) {
        viewModel.requestList.clear()
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.requestList.event.observe(this) {
            // The adapter stays null until onLazyLoad sets it, so the safe call skips any event
            // that arrives earlier.
            viewBinding.recyclerView.adapter?.notifyDataSetChanged()
        }
    }
}
