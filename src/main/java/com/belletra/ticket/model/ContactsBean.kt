/*
 * Holds one contact and orders contacts by a key derived from the spell argument.
 */
package com.belletra.ticket.model

import com.belletra.ticket.util.PinyinUtil
import java.io.Serializable

/**
 * 联系人模型
 */
class ContactsBean(name: String, code: String, spell: String) : Comparable<ContactsBean>, Serializable {
    var name = ""
    var pinyin = ""
    var code = ""
    var spell = ""

    init {
        this.name = name
        // The sort key is built from spell, not from name.
        this.pinyin = PinyinUtil.convert(spell)
        this.code = code
        this.spell = spell
    }

    override fun compareTo(another: ContactsBean): Int {
        return this.pinyin.compareTo(another.pinyin)
    }
}
