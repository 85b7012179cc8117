/*
 * Lists rule tags, each with an icon loaded from a URL and text whose sizes, weights and numbers
 * are drawn in the main colour. bindItem assigns the holder's callback before calling bind,
 * because that lateinit field is read when a tag is tapped. Tags with a non-empty clickUrl get
 * orange, tappable text that reports the tag through TagClickListener. Other tags are grey and not
 * clickable.
 */
package com.belletra.ticket.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.ImageLoader
import app.databinding.ItemFlightChildRuleBinding
import cn.belletra.belletraStore.R
import com.belletra.ticket.model.response.ticket.NewTagsBean
import com.belletra.ticket.util.AppResources

@SuppressLint("UseCompatLoadingForDrawables")
class TagAdapter(override val data: MutableList<NewTagsBean>, private val mCallback: TagAdapter.TagClickListener) :
    BaseListAdapter<NewTagsBean, TagAdapter.TagViewHolder>(data) {

    interface TagClickListener {
        fun onTagClick(tag: NewTagsBean)
    }

    class TagViewHolder(binding: ItemFlightChildRuleBinding) :
        BaseListAdapter.BaseViewHolder<NewTagsBean, ItemFlightChildRuleBinding>(binding) {
        lateinit var mCallback: TagClickListener

        fun bind(data: NewTagsBean, context: Context) {
            ImageLoader.loadUrl(
                binding.ivRuleIcon,
                data.icon
            )
            // The else branch clears both the listener and the clickable flag, undoing what a
            // recycled row may carry from a clickable tag.
            if (data.clickUrl != null && data.clickUrl.isNotEmpty()) {
                binding.tvQuanyi.setTextColor(AppResources.getColor2(R.color.orange_text_color))
                binding.tvQuanyi.setOnClickListener { onTagClick(data, it) }
            } else {
                binding.tvQuanyi.setTextColor(AppResources.getColor2(R.color.gray_text_color))
                binding.tvQuanyi.setOnClickListener(null)
                binding.tvQuanyi.isClickable = false
            }

            // 高亮匹配到的行李、尺寸等文字
            val spannable = SpannableStringBuilder(data.text)
            // 正则匹配模式
            val patterns = listOf(
                "([免费].+[行李])[0-9]+(kg|KG)",
                "[0-9]+(cm|CM)|[*][0-9]+(cm|CM)",
                "[0-9]+|[*][0-9]+(cm|CM)"
            )
            // Each pattern adds spans over the same builder, so overlapping matches stack the same
            // colour. The third pattern matches any run of digits, so every number in the text
            // ends up highlighted.
            patterns.forEach { pattern ->
                val regex = Regex(pattern)
                // range.last is inclusive while the end index of setSpan is exclusive, hence the
                // +1. A match over indices 3..6 becomes a span from 3 to 7.
                regex.findAll(spannable).forEach { matchResult ->
                    spannable.setSpan(
                        ForegroundColorSpan(AppResources.getColor2(R.color.main_color)),
                        matchResult.range.first,
                        matchResult.range.last + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            binding.tvQuanyi.text = spannable
        }

        private fun onTagClick(data: NewTagsBean, v: View) {
            mCallback.onTagClick(data)
        }
    }

    override fun inflateViewHolder(parent: ViewGroup): TagViewHolder {
        return TagViewHolder(
            ItemFlightChildRuleBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun bindItem(holder: TagViewHolder, item: NewTagsBean, position: Int) {
        holder.mCallback = mCallback
        holder.bind(item, mContext)
    }

}
