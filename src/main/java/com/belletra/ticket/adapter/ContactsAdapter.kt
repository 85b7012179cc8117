/*
 * Lists contacts by name in a RecyclerView and groups them under sticky letter headers taken from
 * the first character of each contact's pinyin. A row's header id is the index of the first
 * contact with the same letter, so rows only share a header when the list is ordered by pinyin.
 * Tapping a row returns that contact to the hosting Activity as its result and closes the
 * Activity.
 */
package com.belletra.ticket.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.belletra.belletraStore.R
import com.belletra.ticket.model.ContactsBean
import com.belletra.ticket.util.ClickDebouncer
import stickyheader.StickyHeaderAdapter

class ContactsAdapter(private val context: Context) : RecyclerView.Adapter<ContactsAdapter.ItemViewHolder>(),
    StickyHeaderAdapter<ContactsAdapter.HeaderViewHolder> {

    /**
     * Public and reassignable; every method indexes it directly and expects each contact's pinyin
     * to be non-empty.
     */
    var contacts: List<ContactsBean> = ArrayList()
    private val inflater : LayoutInflater = LayoutInflater.from(this.context)

    /**
     * Scans from the top for the first contact whose pinyin starts with exactly this character
     * (case-sensitive) and returns -1 when none does.
     */
    fun positionOfLetter(letter : Char) : Int {
        var i = 0

        val itemCount = itemCount

        while (i < itemCount){
            if (this.contacts[i].pinyin.get(0) == letter){
                return i
            }
            i++
        }

        return -1
    }

    // Identifies the section by the position of the first contact sharing the first pinyin letter
    override fun getHeaderId(position: Int): Long{
        // For pinyin "an", "ao", "bo" at positions 0 to 2, the ids are 0, 0 and 2, so the first
        // two rows share one header.
        var cP = contacts[position].pinyin.get(0);
        return positionOfLetter(cP).toLong();
    }

    override fun onCreateHeader(parent: ViewGroup): HeaderViewHolder {
        val view = inflater.inflate(R.layout.item_contacts_head, parent,false);
        return HeaderViewHolder(view);
    }

    override fun onBindHeader(holder: HeaderViewHolder, position: Int) {
        holder.textView.text = "" + contacts[position].pinyin.get(0);
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemViewHolder {
        val view = inflater.inflate(R.layout.item_contacts_item, viewGroup ,false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.textView.text = contacts[position].name
        holder.textView.setOnClickListener { view ->
            ClickDebouncer.debounceClick(view)
            val intent = Intent()
            // The contact goes back under the extra "value" with result code 10001; context must
            // be an Activity for the cast and the finish call to work.
            intent.putExtra("value",contacts[position])
            (context as Activity).setResult(10001, intent)
            context.finish()
        }
    }

    class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        /**
         * The item layout's root view must itself be a TextView; the header holder has the same
         * requirement.
         */
        var textView : TextView = itemView as TextView
    }

    class HeaderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var textView : TextView = itemView as TextView
    }
}
