/*
 * Holds the collection and character lists as LiveData that the loader and save jobs write into,
 * plus callbacks and flags shared with the screen. Reads run on the main thread because the
 * loaders set LiveData values directly. Saves run on IO and then trigger a main-thread reload.
 */
package app.collection

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.repository.CollectionRepository
import com.milerio.animal.aimix.data.local.entity.Collection
import com.milerio.animal.aimix.data.remote.models.Character
import com.milerio.animal.aimix.ui.activities.SplashActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CollectionViewModel(
    application: Application,
    val repository: CollectionRepository
) : AndroidViewModel(application) {

    /**
     * Collection in these types is the imported entity class; an explicit import takes precedence
     * over Kotlin's default Collection interface.
     */
    val favoriteData = MutableLiveData<List<Collection>>()
    val recentData = MutableLiveData<List<Collection>>()
    val characterData = MutableLiveData<List<Collection>>()
    @JvmField
    val hotData = MutableLiveData<Map<String, List<Character>>>()
    @JvmField
    val hotCharacters = MutableLiveData<List<Character>>()
    val statusData = MutableLiveData<String>()
    val eventLiveData = MutableLiveData<Boolean>()

    @JvmField
    val pendingTasks = ArrayList<Collection>()
    @JvmField
    val completedTasks = ArrayList<Collection>()
    val failedTasks = ArrayList<Collection>()

    var recentCallback: ((Collection) -> Unit)? = null
    var favoriteCallback: ((Collection) -> Unit)? = null
    var hotCallback: ((Collection) -> Unit)? = null
    var pendingCallback: ((Collection) -> Unit)? = null
    var completionCallback: ((Collection) -> Unit)? = null

    var sourceType: Int = 0

    // 保存操作的 Job，新的保存开始前先取消上一个
    var refreshJob: Job? = null
    
    var retryCount = 0

    var currentState: Int = -3690

    var selectedCollection: Collection? = null
    var pendingCollection: Collection? = null

    var isLoading = false
    var hotCoupled: String = ""
    var hotCoupledList: ArrayList<String> = arrayListOf()
    var lastUpdateTime: Long = 0L

    /**
     * Unknown keys map to characterData, matching CollectionLoader, whose fallback query fills
     * that list.
     */
    fun getDataByType(dataType: String): MutableLiveData<List<Collection>> {
        return when (dataType) {
            "favorite_data" -> favoriteData
            "recent_data" -> recentData
            else -> characterData
        }
    }

    fun loadData(dataType: String) {
        viewModelScope.launch(Dispatchers.Main) {
            CollectionLoader(dataType, this@CollectionViewModel).run()
        }
    }

    /** Follows the network state while the splash screen runs, into eventLiveData. */
    suspend fun loadData(activity: SplashActivity) {
        FlowCollectJob(this, activity).run()
    }

    /** A collection page's item was checked: it becomes the selection and its type's callbacks hear of it. */
    fun updateCollection(type: Int, collection: Collection) {
        selectedCollection = collection
        notifyCallbacks(type, collection)
    }

    /**
     * 在 IO 线程保存集合项，保存前取消上一次未完成的保存
     */
    fun saveCollection(collection: Collection) {
        // Cancelling the previous job before launching keeps at most one save tracked in
        // refreshJob; the finished save's loadData call switches back to Main by itself.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch(Dispatchers.IO) {
            CollectionSaveJob(this@CollectionViewModel, collection).run()
        }
    }

    /**
     * 按 typeId 通知对应的两个回调
     */
    fun notifyCallbacks(typeId: Int, collection: Collection) {
        // Each known typeId notifies two of the three callbacks and skips one: 0 skips recent, 1
        // skips favorite and 2 skips hot. Other ids notify nothing, and unset callbacks are
        // ignored.
        when (typeId) {
            0 -> {
                favoriteCallback?.invoke(collection)
                hotCallback?.invoke(collection)
            }
            1 -> {
                recentCallback?.invoke(collection)
                hotCallback?.invoke(collection)
            }
            2 -> {
                favoriteCallback?.invoke(collection)
                recentCallback?.invoke(collection)
            }
        }
    }
}
