/*
 * Actions of ChooseCharacterFragment chosen by kind: 0 back-icon click (leave to the screen below),
 * 1 observer of "result_back_to_home" (true: go on home), 2 couple tap (save the pick as a recent
 * collection, show the evolution interstitial, then open Evolution).
 */
package screens

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.ads.callback.AdSlotRegistry
import app.collection.CollectionViewModel
import app.ui.ToEvolutionFromMainAction
import com.milerio.animal.aimix.models.Couple
import com.milerio.animal.aimix.ui.fragments.ChooseCharacterFragment
import com.tellarex.ads.control.adstorage.AdsStorage
import helpers.navigateSafe
import interstitial.InterstitialAdHelper

class ChooseCharacterHandler(private val fragment: ChooseCharacterFragment, private val kind: Int) :
    (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> leave(false)
            1 -> if (value == true) leave(true)
            else -> onCoupleClick(value as Couple)
        }
        return Unit
    }

    private fun leave(toHome: Boolean) {
        val navController = fragment.findNavController()
        navController.previousBackStackEntry?.savedStateHandle?.set("result_back_to_home", toHome)
        navController.popBackStack()
    }

    private fun onCoupleClick(couple: Couple) {
        val collection = ChooseCharacterFragment.buildRecentCollection(fragment, couple)
        ViewModelProvider(fragment.requireActivity())[CollectionViewModel::class.java].saveCollection(collection)
        val openEvolution: () -> Unit = {
            if (fragment.isAdded) fragment.findNavController().navigateSafe(ToEvolutionFromMainAction(collection))
        }
        AdsStorage.getInstance().showInter(
            InterstitialAdHelper(fragment.activity, fragment, AdSlotRegistry.STATUS_SHOW_INTER.value),
            true, openEvolution, openEvolution
        )
    }
}
