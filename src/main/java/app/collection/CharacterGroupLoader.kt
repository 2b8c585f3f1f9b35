/*
 * Loads the character list, grouped by category, into the view model's hotData. An empty value in
 * AdSlotRegistry.adsRetry means the local cache is parsed. Any other value is decrypted and
 * parsed, falling back to the cache and finally to an empty list.
 */
package app.collection

import androidx.fragment.app.FragmentActivity
import app.ads.callback.AdSlotRegistry
import com.milerio.animal.aimix.data.remote.models.Character
import com.milerio.animal.aimix.utils.MediaCacheManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class CharacterGroupLoader(
    private val activity: FragmentActivity,
    private val viewModel: CollectionViewModel,
) {
    suspend fun run() {
        val context = activity
        val remoteUrl = AdSlotRegistry.adsRetry.value
        
        val characters = if (remoteUrl as String == "") {
            val cached = MediaCacheManager.getInstance(context).getData(context)
            try {
                val type = object : TypeToken<List<Character>>() {}.type
                // The !! turns a null parse result, which Gson gives for empty input, into an
                // exception, so the catch yields an empty list.
                Gson().fromJson<List<Character>>(cached, type)!!
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList<Character>()
            }
        } else {
            try {
                val decrypted = MediaCacheManager.getInstance(context).decryptTextCpp(context, remoteUrl as String)
                val type = object : TypeToken<List<Character>>() {}.type
                Gson().fromJson<List<Character>>(decrypted, type)!!
            } catch (e: Exception) {
                // Any decryption or parse failure of the remote value falls back to the same
                // cached source as the empty-value branch.
                val cached = MediaCacheManager.getInstance(context).getData(context)
                try {
                    val type = object : TypeToken<List<Character>>() {}.type
                    Gson().fromJson<List<Character>>(cached, type)!!
                } catch (inner: Exception) {
                    inner.printStackTrace()
                    emptyList<Character>()
                }
            }
        }
        
        // 按 category 分组（保持 JSON 文件中的顺序）
        viewModel.hotData.value = characters.groupBy { it.category }
    }
}
