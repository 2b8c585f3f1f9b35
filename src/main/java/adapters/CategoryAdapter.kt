/*
 * AI-fusion category rows: title, "see more" (ClickHandler kind 0 with the row's collections) and
 * a horizontal row of character tiles (tap: UiEventHandler kind 1).
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.handlers.UiEventHandler
import app.ui.CollectionQueueCallback
import com.milerio.animal.aimix.R
import com.milerio.animal.aimix.data.remote.models.Character
import ui.ClickHandler
import util.ViewUtils
import widgets.CharacterGridView

/**
 * Rows are read by position only, and getItemCount follows the size of rows.
 */
class CategoryAdapter(val rows: List<Pair<String, List<Character>>>) : RecyclerView.Adapter<CategoryAdapter.RowHolder>() {

    class RowHolder(val root: ViewGroup) : RecyclerView.ViewHolder(root) {
        val title: TextView = root.findViewById(R.id.txt_category_title)
        val seeMore: TextView = root.findViewById(R.id.txt_see_more)
        val list: RecyclerView = root.findViewById(R.id.rv_characters)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false) as ViewGroup)

    override fun getItemCount(): Int = rows.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val (title, characters) = rows[position]
        holder.title.text = title
        // The row's collections are flattened in character order, so characters with 3 and 2
        // collections give one list of 5. A fresh ClickHandler is built on every bind, so a
        // recycled row carries the current title and list.
        ViewUtils.setOnClick(holder.seeMore, ClickHandler(0, holder.seeMore, title, characters.flatMap { CollectionQueueCallback.toCollections(it) }))
        // The layout manager and a new CharacterAdapter are set on every bind, so no tiles or
        // scroll state carry over from the row this holder showed before.
        holder.list.layoutManager = LinearLayoutManager(holder.root.context, LinearLayoutManager.HORIZONTAL, false)
        holder.list.adapter = CharacterAdapter(characters)
    }

    class CharacterAdapter(val items: List<Character>) : RecyclerView.Adapter<CharacterAdapter.TileHolder>() {
        class TileHolder(val tile: CharacterGridView) : RecyclerView.ViewHolder(tile)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileHolder =
            TileHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_character, parent, false) as CharacterGridView)

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: TileHolder, position: Int) {
            val character = items[position]
            // The image address is the base URL followed directly by the avatar path.
            ViewUtils.loadUrl(holder.tile, ViewUtils.baseUrl(holder.tile.context) + character.avatar)
            // The lambda captures this bind's character, so a recycled tile reports the item it
            // was last bound to.
            val handler = UiEventHandler(holder.tile, 1)
            holder.tile.setOnClickListener { handler.invoke(character) }
        }
    }
}
