/*
 * Base of the app's fragments. onCreateView asks the subclass for its view binding and returns its
 * root; onViewCreated calls setupViews. The binding is a plain field so Java callbacks can read it,
 * and it is never cleared, since some fragments still use it after super.onDestroy.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<B : ViewBinding> : Fragment() {

    @JvmField
    var binding: B? = null

    abstract fun createBinding(): ViewBinding

    abstract fun setupViews()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("UNCHECKED_CAST")
        val created = createBinding() as B
        binding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}
