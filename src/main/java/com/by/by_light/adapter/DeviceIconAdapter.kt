/*
 * Binds device records to icon tiles in a RecyclerView; each tile shows a label, a product image
 * and a checked state that drives text color and background. The nested decoration spaces the
 * tiles so the outer edges stay flush.
 */
package com.by.by_light.adapter

import android.graphics.Color
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.by.by_light.R
import com.by.by_light.db.DBDeviceModel
import com.by.by_light.util.AppConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DeviceIconAdapter(data: MutableList<DBDeviceModel>) :
    BaseQuickAdapter<DBDeviceModel, BaseViewHolder>(R.layout.item_device_icon, data) {

    override fun convert(holder: BaseViewHolder, item: DBDeviceModel) {
        holder.setText(R.id.tv,getProductType(item.productId,item.name))
        holder.setTextColor(R.id.tv, Color.parseColor(if (item.isChecked) "#245EFF" else "#6A6C74"))

        holder.setImageResource(R.id.iv,AppConfig.getImgRes(item.productId))
        if(item.isChecked){
            holder.setBackgroundResource(R.id.ivBg,R.drawable.icon_device_checked)
        }else{
            // Holders are recycled, so the background must be cleared here, or a tile that was
            // once checked would keep the checked drawable.
            holder.getView<View>(R.id.ivBg).background = null
        }
    }


    private fun getProductType(id:String?,deviceName:String?):String{

        // A non-empty name wins over the id, and only the first occurrence of each known prefix is
        // stripped, in the order listed.
        if(!deviceName.isNullOrEmpty()){
            return deviceName.replaceFirst("Pixel-","").replaceFirst("Pixel_","").replaceFirst("JDY-","")
        }

        if (id.isNullOrEmpty()){
            return ""
        }
        // Ids match regardless of case, several ids share one label, and any id not listed gives
        // an empty label.
        return when (id.lowercase()) {

            "0c" -> "G1S"
            "01" -> "P80"
            "0a" -> "P45"
            "0d" -> "G200"
            "15" -> "G3P"
            "0f" -> "G3P"
            "0e" -> "G600"
            "10" -> "P9"
            "02" -> "P9"
            "08" -> "Feras"
            "09" -> "Feras-L"
            "05" -> "Liber"
            "07" -> "Saber"
            "11" -> "P50 Pro"
            "03" -> "K80"
            "06" -> "S24"
            "16" -> "G3X"
            "04" -> "G3X"

            else -> ""
        }
    }

    class SpacesItemDecoration(private val space: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            // With space 8, the first tile gets only right 8, the last only left 8, and middle
            // tiles 8 on both sides, so every gap is 16. A single item takes the first branch.
            if(parent.getChildAdapterPosition(view) == 0){
                outRect.right = space
            }else if(parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1){
                outRect.left = space
            }else{
                outRect.left = space
                outRect.right = space
            }

        }
    }
}
