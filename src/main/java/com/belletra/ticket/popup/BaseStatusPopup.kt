/*
 * Adds dismissal helpers that run the caller's callback first and then dismiss only when should is
 * true.
 */
package com.belletra.ticket.popup

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BaseStatusPopup<VB:ViewBinding,ACT:AppCompatActivity>(activity: ACT):BasePopupWindow<VB, ACT>(activity) {
    fun dismissWithCallback(should: Boolean=true, callback: () -> Unit={}){
        callback()
        if (should) dismiss()
    }
    /**
     * Same order as dismissWithCallback: callback first, then dismiss.
     */
    fun dismissWithListener(should: Boolean=true,callback: () -> Unit={}){
        callback()
        if (should) dismiss()
    }
}
