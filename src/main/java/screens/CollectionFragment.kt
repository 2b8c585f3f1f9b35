/*
 * One page of the collection tab: the saved collections of one type (0 favorite, 1 recent) with an
 * empty view while there are none.
 */
package screens

import adapters.CollectionAdapter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import app.collection.CollectionViewModel
import app.ui.ListVisibilityObserver
import base.BaseFragment
import databinding.FragmentHomeListBinding
import lifecycleutils.observeData
import listeners.CollectionListener

class CollectionFragment : BaseFragment<FragmentHomeListBinding>() {
    /**
     * Holds the page type from the arguments; it stays unset until setupViews runs.
     */
    val collectionType = MutableLiveData<Int>()
    val adapter = CollectionAdapter()

    fun viewModel(): CollectionViewModel = ViewModelProvider(requireActivity())[CollectionViewModel::class.java]

    override fun createBinding(): ViewBinding = FragmentHomeListBinding.inflate(layoutInflater)

    override fun setupViews() {
        val binding = binding ?: return
        // requireArguments throws if the fragment was made without newInstance's bundle. A bundle
        // lacking "type" reads as 0, which is the favorite page.
        val type = requireArguments().getInt("type")
        collectionType.value = type
        adapter.listener = CollectionListener(this)
        // Two-column grid.
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.recyclerView.adapter = adapter
        val observer = ListVisibilityObserver(binding, this)
        // Type 0 selects "favorite_data", and every other value, not only 1, selects
        // "recent_data". The observation is bound to the view lifecycle, so updates stop when the
        // view is destroyed.
        viewModel().getDataByType(if (type == 0) "favorite_data" else "recent_data")
            .observeData(viewLifecycleOwner) { observer.invoke(it) }
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int): CollectionFragment = CollectionFragment().apply {
            arguments = android.os.Bundle().apply { putInt("type", type) }
        }
    }
}
