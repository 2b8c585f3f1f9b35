/*
 * Click actions of the result screen chosen by code: 0 back, 1 like (save as "favorite_data"; a
 * second tap deletes it again through CollectionSyncJob),
 * 4 set as wallpaper (builder on the recent page), 5 home, 6 wallpaper builder, 7 premium,
 * 8 download, 9 share the video link.
 */
package screens

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.collection.CollectionSyncJob
import app.media.MediaPlayerStorage
import com.milerio.animal.aimix.R
import com.milerio.animal.aimix.models.Couple
import com.milerio.animal.aimix.ui.fragments.ResultFragment
import kotlinx.coroutines.launch

class ResultClickListener(private val fragment: ResultFragment, private val code: Int) : (View) -> Unit {

    override fun invoke(view: View) {
        val navController = fragment.findNavController()
        // Read on every click whatever the code, so the args are resolved even for actions that do
        // not use the collection.
        val collection = fragment.args.collection
        when (code) {
            0 -> fragment.navigateBackHome(navController, false)
            1 -> {
                // A selected button means the favorite is already saved. The tap then runs the
                // undo path and returns before the save below.
                if (view.isSelected) {
                    // The job runs in the view model's scope, so it can outlive the fragment view.
                    // The button is unselected at once, without waiting for the job.
                    fragment.collectionViewModel.viewModelScope.launch { CollectionSyncJob(fragment.collectionViewModel).run() }
                    view.isSelected = false
                    return
                }
                // Saves a copy typed "favorite_data"; the collection held in the args is left
                // unchanged.
                fragment.collectionViewModel.saveCollection(collection.copy(type = "favorite_data"))
                view.isSelected = true
            }
            // Page index 1 here, where code 6 opens the same destination at index 0.
            4 -> navController.navigate(R.id.navToWallpaper, bundleOf("indexPage" to 1))
            5 -> fragment.navigateBackHome(navController, true)
            6 -> navController.navigate(R.id.navToWallpaper, bundleOf("indexPage" to 0))
            7 -> navController.navigate(R.id.navToPremium)
            8 -> {
                // Built from the fusion and its second parent dna2; the result image fills both
                // result and avatar.
                val pet = Couple(
                    result = collection.result, imgCouple = collection.imgCouple, video = collection.video,
                    id = collection.dna2.id, name = collection.dna2.name, avatar = collection.result,
                    category = collection.dna2.category
                )
                navController.navigate(R.id.navToDownload, bundleOf("libPet" to pet))
            }
            else -> {
                val storage = MediaPlayerStorage.lock.getStorage()
                // Shares the current "evolution_key" URL from the player storage. When there is no
                // list, or the index is out of range, getOrNull gives null and the collection's
                // own video link is shared instead: two URLs with index 2 fall back.
                val link = storage.urls["evolution_key"]?.getOrNull(storage.indices["evolution_key"] ?: 0)
                    ?: collection.video
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
                // A null title leaves the chooser with the system's default title.
                fragment.startActivity(Intent.createChooser(send, null))
            }
        }
    }
}
