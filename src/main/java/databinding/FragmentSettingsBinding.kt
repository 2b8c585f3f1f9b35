/*
 * View binding of fragment_settings: back button and the language, feedback, terms and premium
 * rows.
 */
package databinding

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.milerio.animal.aimix.R

/**
 * The four rows share one type, and only their position in the constructor tells them apart.
 * Swapping two arguments would wire a handler to the wrong row with no error.
 */
class FragmentSettingsBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val backButton: AppCompatImageView,
    @JvmField val languageRow: AppCompatTextView,
    @JvmField val feedbackRow: AppCompatTextView,
    @JvmField val termsRow: AppCompatTextView,
    @JvmField val premiumRow: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): LinearLayoutCompat = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentSettingsBinding {
            val view = inflater.inflate(R.layout.fragment_settings, null, false)
            // Local helper that closes over view. Falling back to missing gives its result a
            // non-null AppCompatTextView type.
            fun row(id: Int) = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                ?: FragmentFeedbackBinding.missing(view, id)
            // The back button is looked up before any row. The rows then resolve in argument
            // order: language, feedback, terms, premium. The first absent id in that sequence is
            // the one named.
            val backButton = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.btn_back)
                ?: FragmentFeedbackBinding.missing(view, R.id.btn_back)
            return FragmentSettingsBinding(
                view as LinearLayoutCompat,
                backButton,
                row(R.id.row_language),
                row(R.id.row_feedback),
                row(R.id.row_terms),
                row(R.id.row_premium),
            )
        }
    }
}
