/*
 * Lists language choices, checks the selected one and draws a divider under every row but the
 * last.
 */
package com.by.by_light.adapter

import com.by.by_light.R
import com.by.by_light.adapter.bean.LanguageBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LanguageAdapter(data:MutableList<LanguageBean>?):BaseQuickAdapter<LanguageBean,BaseViewHolder>(R.layout.item_launguage,data) {
    override fun convert(holder: BaseViewHolder, item: LanguageBean) {
        holder.setText(R.id.tv_language,item.language)
        holder.setGone(R.id.iv_check,!item.isSelected)
        // convert gets no position, so the row's index is found by searching the list.
        holder.setGone(R.id.line,data.indexOf(item) == itemCount-1)
    }
}
