/*
 * Shows the items of a category passed in navigation arguments as a two-column grid, with null
 * entries spliced into the adapter's items as ad slots. createBinding inflates the layout and
 * checks every required child. setupViews then wires the header insets, back button, title and
 * grid, and fills the adapter from the category data. A native-or-banner ad is requested unless
 * adFree is true. onDestroy clears the recycler native ads and calls removeObservers(this) on the same chain
 * that setupViews used, and the back callback is registered again on every resume.
 */
package com.milerio.animal.aimix.ui.fragments

import androidx.viewbinding.ViewBindings
import adapter.GridImageAdapter
import analytics.EventLogger
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.facebook.shimmer.ShimmerFrameLayout
import com.tellarex.ads.control.adstorage.AdsStorage
import app.di.ConfigLambda
import databinding.FragmentSeeMoreBinding
import extensions.onSafeClick
import app.player.TaggedCallback
import app.ui.GridSpanSizeLookup
import screens.SeeMoreAction
import screens.SeeMoreFactory
import screens.SeeMoreFragmentArgs
import databinding.ShimmerBinding
import nativeads.AdRequest

class SeeMoreFragment : BaseFragment<FragmentSeeMoreBinding>() {
    init {
        lazy(ConfigLambda(10))
    }

    var adapter: GridImageAdapter? = null

    val args: SeeMoreFragmentArgs by navArgs()

    val adFree: Boolean by lazy { ConfigLambda(11)() as Boolean }
    val nativeAd: AdRequest by lazy(SeeMoreFactory(this, 0))
    val backCallback: OnBackPressedCallback by lazy(SeeMoreFactory(this, 1))

    override fun createBinding(): FragmentSeeMoreBinding {
        // The layout is inflated without a parent, and its root is later cast to
        // LinearLayoutCompat, so the layout's root must be of that type.
        val view = layoutInflater.inflate(2131558543, null, false)
        // id always holds the ID of the lookup in progress. When a lookup yields null, the nested
        // checks stop and the exception at the end names exactly that view.
        var id = 2131362037
        val backButton = ViewBindings.findChildViewById<View>(view, 2131362037) as AppCompatImageView?
        if (backButton != null) {
            id = 2131362371
            val firstFrame = ViewBindings.findChildViewById<View>(view, 2131362371) as FrameLayout?
            if (firstFrame != null) {
                id = 2131362379
                val secondFrame = ViewBindings.findChildViewById<View>(view, 2131362379) as FrameLayout?
                if (secondFrame != null) {
                    id = 2131362773
                    val recyclerView = ViewBindings.findChildViewById<View>(view, 2131362773) as RecyclerView?
                    if (recyclerView != null) {
                        id = 2131362828
                        val loadingView = ViewBindings.findChildViewById<View>(view, 2131362828)
                        if (loadingView != null) {
                            val loadingLayout = loadingView as ShimmerFrameLayout
                            val loading = ShimmerBinding(loadingLayout, loadingLayout)
                            id = 2131362831
                            val shimmerView = ViewBindings.findChildViewById<View>(view, 2131362831)
                            if (shimmerView != null) {
                                val shimmerLayout = shimmerView as ShimmerFrameLayout
                                val shimmer = ShimmerBinding(shimmerLayout, shimmerLayout)
                                id = 2131362977
                                val titleText = ViewBindings.findChildViewById<View>(view, 2131362977) as TextView?
                                if (titleText != null) {
                                    return FragmentSeeMoreBinding(
                                        view as LinearLayoutCompat,
                                        backButton,
                                        firstFrame,
                                        secondFrame,
                                        recyclerView,
                                        loading,
                                        shimmer,
                                        titleText,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupViews() {
        binding?.let { binding ->
            ViewCompat.setOnApplyWindowInsetsListener(binding.headerLayout, TaggedCallback(15))
            activity?.let {
                EventLogger.logScreen(it, "see_more_screen")
            }
            binding.backButton.onSafeClick(SeeMoreAction(this, 0))
            binding.titleText.text = args.category.title
            adapter = GridImageAdapter(requireActivity(), viewLifecycleOwner)
            val recyclerView = binding.recyclerView
            // spanSizeLookup sets, for each position, how many of the two columns an entry spans;
            // here it is a GridSpanSizeLookup over this RecyclerView.
            recyclerView.layoutManager = GridLayoutManager(requireContext(), 2).apply {
                spanSizeLookup = GridSpanSizeLookup(recyclerView, 1)
            }
            // Up to 20 off-screen item views are kept for reuse without rebinding.
            recyclerView.setItemViewCacheSize(20)
            recyclerView.adapter = adapter
            adapter?.let { gridAdapter ->
                val list = args.category.data
                val items = gridAdapter.items
                // The list is cleared first, so another setupViews pass does not append the
                // category a second time.
                items.clear()
                val size = list.size
                for (i in 0 until size) {
                    items.add(list[i])
                    // A null entry is an ad slot: after the first item, then every adInterval items
                    if (i != 0 && gridAdapter.showAds) {
                        if (i == 1) {
                            items.add(null)
                        } else if ((i - 1) % gridAdapter.adInterval == 0) {
                            items.add(null)
                        }
                    }
                }
                // The whole list was rebuilt, so one full refresh is sent instead of per-item
                // notifications.
                gridAdapter.notifyDataSetChanged()
                gridAdapter.onItemClick = SeeMoreAction(this, 1)
            }
            // A lambda that forwards each value to a SeeMoreAction in mode 2 is handed to observe
            // together with this fragment. onDestroy reaches the same object through the same
            // chain.
            findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("result_back_to_home")?.let { liveData ->
                val onResult = SeeMoreAction(this, 2)
                liveData.observe(this) { onResult(it) }
            }
        }
        // adFree is computed lazily on its first access, which happens here.
        if (!adFree) {
            AdsStorage.getInstance().showNativeOrBanner(nativeAd)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AdsStorage.getInstance().clearRecyclerNative()
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("result_back_to_home")?.removeObservers(this)
    }

    override fun onPause() {
        super.onPause()
        backCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        backCallback.remove()
        // The callback is added with this fragment as lifecycle owner, so the dispatcher routes
        // back presses to it only while the fragment is started and drops it when the fragment is
        // destroyed. Each resume adds it again.
        activity?.onBackPressedDispatcher?.addCallback(this, backCallback)
    }
}
