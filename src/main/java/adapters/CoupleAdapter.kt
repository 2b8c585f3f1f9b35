/*
 * Grid adapter of a character's couples: each cell shows the couple image and reports a tap
 * through onItemClick. kind is the caller's tag and is not read.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.milerio.animal.aimix.R
import com.milerio.animal.aimix.models.Couple
import util.ViewUtils

class CoupleAdapter(private val kind: Int) : RecyclerView.Adapter<CoupleAdapter.Holder>() {
    val items: MutableList<Couple> = mutableListOf()
    var onItemClick: (Couple) -> Any? = { }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: AppCompatImageView = view.findViewById(R.id.img_couple)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_couple, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val couple = items[position]
        ViewUtils.loadUrl(holder.image, ViewUtils.baseUrl(holder.itemView.context) + couple.imgCouple)
        holder.itemView.setOnClickListener { onItemClick(couple) }
    }
}
