/*
 * Supplies the action-sheet rows for phone numbers: each number is shown with a call prefix, and
 * choosing one closes the sheet and dials that number.
 */
package com.belletra.ticket.module.order

import android.content.DialogInterface
import com.belletra.ticket.util.DeviceUtil
import com.belletra.ticket.widget.ActionSheet

class CallItemListener(
    private val activity: TicketOrderDetailActivity
) : ActionSheet.ActionSheetBuilder.ItemListener<String> {

    override fun getItemText(itemInfo: String, position: Int): String {
        // Position is ignored, so the row text depends only on the number.
        return String.format("呼叫%s", itemInfo)
    }

    override fun onItemSelected(dialog: DialogInterface, itemInfo: String, position: Int) {

        dialog.dismiss()
        DeviceUtil.dialPhone(this.activity.context, itemInfo)
    }
}
