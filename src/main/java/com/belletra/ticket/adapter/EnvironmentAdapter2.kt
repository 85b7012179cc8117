/*
 * Lists recorded environment requests, each row showing a trimmed request path. Tapping a row
 * stores that request as the selection in the app-wide EnvironmentViewModel and then opens
 * EnvironmentActivity, so the selection is already set when the activity starts.
 */
package com.belletra.ticket.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.ItemEnvironmentRequestBinding
import com.belletra.ticket.application.App
import com.belletra.ticket.model.environment.EnvironmentRequestModel
import com.belletra.ticket.module.environment.EnvironmentActivity
import viewmodel.EnvironmentViewModel

class EnvironmentAdapter2 (
    private val items: MutableList<EnvironmentRequestModel>
) : BaseListAdapter<EnvironmentRequestModel, EnvironmentAdapter2.EnvironmentViewHolder>(items) {

    /**
     * Rows come from the constructor list itself, which the base adapter holds by reference.
     */
    fun getItems(): List<EnvironmentRequestModel> {
        return items
    }

    /**
     * Inflates through the base adapter's mContext; parent is passed for layout params but the
     * view is not attached.
     */
    override fun inflateViewHolder(parent: ViewGroup): EnvironmentViewHolder {
        return EnvironmentViewHolder(
            ItemEnvironmentRequestBinding.inflate(
                LayoutInflater.from(
                    mContext
                ), parent, false
            )
        )
    }

    override fun bindItem(holder: EnvironmentViewHolder, item: EnvironmentRequestModel, i: Int) {
        holder.bind(item, mContext)
    }

    class EnvironmentViewHolder(
        val binding2: ItemEnvironmentRequestBinding
    ) : BaseViewHolder<EnvironmentRequestModel, ItemEnvironmentRequestBinding>(binding2) {

        fun bind(data: EnvironmentRequestModel, context: Context) {
            with(binding2) {
                // Shows the part of the request path after "flyplus"
                tvEnvironmentRequest.text = data.path.split("flyplus")[1]
                tvEnvironmentRequest.setOnClickListener {
                    // The view model is fetched from the App singleton, not from a screen, so the
                    // chosen request is held outside this adapter.
                    App.getInstance().getViewModel<EnvironmentViewModel>(
                        EnvironmentViewModel::class.java
                    ).selectRequest(data)
                    context.apply {
                        startActivity(Intent(context,
                            EnvironmentActivity::class.java))
                    }
                }
            }
        }
    }
}
