/*
 * Observers of the AI-fusion tab: kind 0 fills the category list from hotData, kind 1 puts the hot
 * characters' couples into the carousel, kind 2 scrolls back to the top when the evolution flow
 * returns home.
 */
package app.ui

import adapters.CategoryAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.milerio.animal.aimix.data.local.entity.Collection
import com.milerio.animal.aimix.data.remote.models.Character
import com.milerio.animal.aimix.models.DNA

class CollectionQueueCallback(val fragment: CollectionQueueFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val binding = fragment.binding ?: return
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val groups = value as Map<String, List<Character>>
                binding.rvCategory.layoutManager = LinearLayoutManager(fragment.requireContext())
                binding.rvCategory.adapter = CategoryAdapter(groups.entries.map { it.key to it.value })
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val characters = value as List<Character>
                binding.slideImageView.setData(fragment, ArrayList(characters.flatMap { toCollections(it) }))
            }
            else -> if (value == true) binding.rvCategory.scrollToPosition(0)
        }
    }

    companion object {
        /** Each couple of a character as a Collection, as ChooseCharacterFragment builds it. */
        @JvmStatic
        fun toCollections(character: Character): List<Collection> = character.couple.map {
            Collection(
                0, "", it.result, it.imgCouple, it.video,
                DNA(character.id, character.name, character.avatar, character.category),
                DNA(it.id, it.name, it.avatar, it.category), "recent_data"
            )
        }
    }
}
