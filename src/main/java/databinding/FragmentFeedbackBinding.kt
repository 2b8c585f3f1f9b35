/*
 * View binding of fragment_feedback: back icon, reason list and Send. inflate checks each child
 * and names the first missing one.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.milerio.animal.aimix.R

class FragmentFeedbackBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val ivBack: AppCompatImageView,
    @JvmField val rvFeedback: RecyclerView,
    @JvmField val btnSend: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): LinearLayoutCompat = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentFeedbackBinding {
            // Inflated with no parent and not attached, so the caller adds getRoot() to its
            // container.
            val view = inflater.inflate(R.layout.fragment_feedback, null, false)
            // Each lookup falls back through the elvis operator to missing, whose Nothing return
            // type lets the result be typed non-null. Lookups run top to bottom, so when several
            // ids are absent, iv_back is reported before the others.
            val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_back) ?: missing(view, R.id.iv_back)
            val rvFeedback = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_feedback) ?: missing(view, R.id.rv_feedback)
            val btnSend = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.btn_send) ?: missing(view, R.id.btn_send)
            return FragmentFeedbackBinding(view as LinearLayoutCompat, ivBack, rvFeedback, btnSend)
        }

        /**
         * FragmentSettingsBinding.inflate shares this helper, and internal keeps it visible only
         * within this module. It always throws, which is why its return type is Nothing.
         */
        internal fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
