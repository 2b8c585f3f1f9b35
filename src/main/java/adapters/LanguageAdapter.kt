/*
 * Language rows (flag, name, check). The row matching the saved flag and language starts checked;
 * a tap checks that row, remembers it as selectedItem and reports it to onItemSelected.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.milerio.animal.aimix.R
import languages.LanguageItem

/**
 * The row to check at the start is found from flag and language.
 */
class LanguageAdapter(
    val activity: FragmentActivity,
    val items: List<LanguageItem>,
    flag: String,
    language: String,
) : RecyclerView.Adapter<LanguageAdapter.Holder>() {
    var onItemSelected: (LanguageItem) -> Any? = {}
    /**
     * This is -1 when no item matches both, so nothing starts checked. With duplicates, the first
     * match wins.
     */
    var checkedPosition = items.indexOfFirst { it.flag == flag && it.language == language }
    /**
     * This stays null until a tap, even when a row started out checked.
     */
    var selectedItem: LanguageItem? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(activity).inflate(R.layout.item_language, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.txt_flag).text = item.flag
        holder.itemView.findViewById<TextView>(R.id.txt_language_name).text = item.language
        holder.itemView.findViewById<RadioButton>(R.id.rb_language).isChecked = position == checkedPosition
        holder.itemView.setOnClickListener {
            // The tap updates the checked row and the selected item, then rebinds all rows so only
            // this row's radio stays checked, and finally reports the item.
            checkedPosition = holder.bindingAdapterPosition
            selectedItem = items[checkedPosition]
            notifyDataSetChanged()
            onItemSelected(items[checkedPosition])
        }
    }
}
