/*
 * Pages of the intro pager: a content page (type 4: image and text) or an ad page (type 7, the
 * item's own layout, hosted by IntroAdHolder, whose Next view does what the intro's Next does).
 */
package intro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.onboarding.IntroAdHolder
import com.milerio.animal.aimix.R
import com.tellarex.umaxfoa.activities.IntroActivity
import com.tellarex.umaxfoa.models.IntroItem

/**
 * Feeds the intro pages to the pager and keeps the IntroActivity, so an ad page's Next view can
 * reach the activity's Next/Done button.
 */
class IntroPagerAdapter(
    private val activity: IntroActivity,
    private val pages: List<IntroItem>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ContentHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = pages.size

    /**
     * Uses the position as the view type, so onCreateViewHolder can read the page from pages; page
     * 2, for example, creates its holder from pages[2], and no two pages share a holder type.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = pages[viewType]
        val inflater = LayoutInflater.from(parent.context)
        // Type 7 inflates the item's own layout, which IntroAdBinding.bind expects to contain
        // fr_intro_ad and btn_intro_next. Every other type uses the shared item_intro_page layout.
        if (item.type == 7) {
            return IntroAdHolder(IntroAdBinding.bind(inflater.inflate(item.layout, parent, false)))
        }
        return ContentHolder(inflater.inflate(R.layout.item_intro_page, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = pages[position]
        if (holder is IntroAdHolder) {
            holder.load(activity, item)
            // Clicking the ad page's Next view performs a click on the activity's Next/Done
            // button, so both take the same step. The return skips the text and image binding used
            // by content pages.
            holder.binding().nextView.setOnClickListener { activity.binding.tvNextDoneButton.performClick() }
            return
        }
        holder.itemView.findViewById<TextView>(R.id.txt_intro_page).text = item.text
        // The image is set only when the item has one; otherwise the ImageView is left as it is.
        item.image?.let { holder.itemView.findViewById<ImageView>(R.id.img_intro_page).setImageResource(it) }
    }
}
