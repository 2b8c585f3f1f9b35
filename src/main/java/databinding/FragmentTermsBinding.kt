/*
 * View binding of fragment_terms: back button and the terms text. TermsFragment.createBinding
 * builds it.
 */
package databinding

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding

class FragmentTermsBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val backButton: AppCompatImageView,
    @JvmField val contentText: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): LinearLayoutCompat = rootView
}
