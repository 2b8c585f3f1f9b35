/*
 * View binding of fragment_language: language list, native ad frame and the Continue button.
 * LanguageFragment.createBinding builds it.
 */
package databinding

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class LanguageBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val languageList: RecyclerView,
    @JvmField val frame: FrameLayout,
    @JvmField val continueButton: AppCompatImageView,
) : ViewBinding {
    override fun getRoot(): LinearLayoutCompat = rootView
}
