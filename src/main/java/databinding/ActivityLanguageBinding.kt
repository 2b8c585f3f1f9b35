/*
 * View binding of activity_language (first-run language screen): Continue (actionView), language
 * list and native ad frame.
 */
package databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.milerio.animal.aimix.R

class ActivityLanguageBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val actionView: AppCompatTextView,
    @JvmField val languageList: RecyclerView,
    @JvmField val nativeFrame: FrameLayout,
) : ViewBinding {
    override fun getRoot(): LinearLayoutCompat = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityLanguageBinding {
            // Inflated with no parent and attachToRoot false, so the root is still detached and
            // the caller must attach getRoot() itself.
            val view = inflater.inflate(R.layout.activity_language, null, false)
            // Each required child is found by id among the inflated views. When one is absent,
            // FragmentFeedbackBinding.missing receives the view and that id in place of a result.
            val actionView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.action_view)
                ?: FragmentFeedbackBinding.missing(view, R.id.action_view)
            val list = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_list)
                ?: FragmentFeedbackBinding.missing(view, R.id.rv_list)
            val frame = ViewBindings.findChildViewById<FrameLayout>(view, R.id.fr_native_language)
                ?: FragmentFeedbackBinding.missing(view, R.id.fr_native_language)
            // The cast expects the layout's root to be a LinearLayoutCompat; any other root type
            // throws ClassCastException here.
            return ActivityLanguageBinding(view as LinearLayoutCompat, actionView, list, frame)
        }
    }
}
