/*
 * Single-choice list of feedback reasons: items holds the texts, a tap checks that row and calls
 * onItemSelected with the chosen text.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.milerio.animal.aimix.R

class FeedbackAdapter : RecyclerView.Adapter<FeedbackAdapter.Holder>() {
    val items = ArrayList<String>()
    var onItemSelected: (Any?) -> Unit = {}
    /**
     * -1 means no row is checked, so every radio button shows unchecked until the first tap.
     */
    var checkedPosition = -1

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_feedback, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.txt_reason).text = items[position]
        holder.itemView.findViewById<RadioButton>(R.id.rb_reason).isChecked = position == checkedPosition
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, not captured at bind, so it reflects
            // where the row is now.
            checkedPosition = holder.bindingAdapterPosition
            // Rebinding every row unchecks the previously chosen one, and this is what keeps the
            // list single-choice.
            notifyDataSetChanged()
            onItemSelected(items[checkedPosition])
        }
    }
}
