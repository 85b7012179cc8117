package com.belletra.ticket.util

import android.widget.TextView

/**
 * Sets the text of this view; null shows as empty, as TextViewUtil.setText does.
 */
fun TextView.bindText(text: CharSequence?) {
    TextViewUtil.setText(this, text)
}
