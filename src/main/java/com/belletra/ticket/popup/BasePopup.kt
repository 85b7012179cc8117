/*
 * Protected-constructor base that adds nothing to BaseStatusPopup beyond limiting who can
 * construct it.
 */
package com.belletra.ticket.popup

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BasePopup<VB:ViewBinding,ACT:AppCompatActivity> protected constructor(activity: ACT):BaseStatusPopup<VB,ACT>(activity)
