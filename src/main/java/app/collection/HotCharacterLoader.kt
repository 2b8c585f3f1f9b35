/*
 * Fills the view model's hotCharacters from AdSlotRegistry.adsBatch, using the same decrypt, then
 * cache, then empty-list fallback as CharacterGroupLoader but with the hot cache. It also
 * refreshes the hot_coupled preference string and its split list.
 */
package app.collection

import android.content.Context
import app.ads.callback.AdSlotRegistry
import com.milerio.animal.aimix.data.remote.models.Character
import com.milerio.animal.aimix.utils.MediaCacheManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tellarex.ads.control.utils.Pref

class HotCharacterLoader(
    private val context: Context,
    private val viewModel: CollectionViewModel,
) {
    suspend fun run() {
        val jsonUrl = AdSlotRegistry.adsBatch.value
        val characters = if (jsonUrl as String == "") {
            val jsonData = MediaCacheManager.getInstance(context).getDataHot(context)
            try {
                val type = object : TypeToken<List<Character>>() {}.type
                // The !! makes a null result from empty cached data throw, so the catch returns an
                // empty list instead of null.
                Gson().fromJson<List<Character>>(jsonData, type)!!
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList<Character>()
            }
        } else {
            try {
                val jsonString = MediaCacheManager.getInstance(context).decryptTextCpp(context, jsonUrl as String)
                val type = object : TypeToken<List<Character>>() {}.type
                Gson().fromJson<List<Character>>(jsonString, type)!!
            } catch (e: Exception) {
                val localJson = MediaCacheManager.getInstance(context).getDataHot(context)
                try {
                    val type = object : TypeToken<List<Character>>() {}.type
                    Gson().fromJson<List<Character>>(localJson, type)!!
                } catch (fallbackException: Exception) {
                    fallbackException.printStackTrace()
                    emptyList<Character>()
                }
            }
        }
        val hotCoupledData = Pref.getString("hot_coupled", "")
        viewModel.hotCoupled = hotCoupledData
        // Splits on ":", so "a:b" gives [a, b], and the empty default gives a list holding one
        // empty string, not an empty list.
        viewModel.hotCoupledList = ArrayList(hotCoupledData.split(":").toTypedArray().toMutableList())
        // Published last, after hotCoupled and hotCoupledList are set, so observers of
        // hotCharacters already see the updated pair; setting value requires the main thread.
        viewModel.hotCharacters.value = characters
    }
}
