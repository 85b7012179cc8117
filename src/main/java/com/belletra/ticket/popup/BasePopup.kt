package com.belletra.ticket.popup

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

// Constructed without an activity.
@Suppress("UNCHECKED_CAST")
abstract class BasePopup<VB:ViewBinding,ACT:AppCompatActivity> protected constructor():BaseStatusPopup<VB,ACT>(null as ACT)
