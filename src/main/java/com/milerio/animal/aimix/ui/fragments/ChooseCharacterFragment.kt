/*
 * Shows the partner couples for one character passed in the navigation arguments, in a shuffled
 * three-column grid. The screen also shows the character's avatar and an ad slot. Arguments, ad
 * config and back callback are lazy and resolve on first use in setupViews or onResume. setupViews
 * registers an observer on the current back stack entry that onDestroy removes, and the back
 * callback is added in onResume and removed in onPause, so it only acts while the screen is
 * resumed. buildRecentCollection turns a chosen couple into a Collection tagged "recent_data".
 */
package com.milerio.animal.aimix.ui.fragments

import androidx.navigation.NavArgsLazy
import databinding.FragmentChooseCharacterBinding
import app.player.TaggedCallback
import screens.ChooseCharacterArgs
import app.ui.ChooseCharacterBackCallback
import screens.ChooseCharacterHandler
import screens.ChooseCharacterInitializer
import analytics.EventLogger
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import util.ViewUtils
import observers.ObserverAdapter
import producers.ArgumentsProducer
import adapters.CoupleAdapter
import decoration.GridSpacingItemDecoration
import nativeads.AdRequest
import databinding.IncludeLayoutBinding
import databinding.ShimmerBinding
import remoteconfig.AdUnitProvider
import app.ads.callback.AdSlotRegistry
import base.BaseFragment
import androidx.viewbinding.ViewBinding
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milerio.animal.aimix.data.local.entity.Collection
import com.milerio.animal.aimix.models.Couple
import com.milerio.animal.aimix.models.DNA
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.tellarex.ads.control.adstorage.AdsStorage

class ChooseCharacterFragment : BaseFragment<FragmentChooseCharacterBinding>() {

    /**
     * Read through .value everywhere; both setupViews and buildRecentCollection take the character
     * from here.
     */
    val args = NavArgsLazy(ChooseCharacterArgs::class, ArgumentsProducer(this, 9))

    /**
     * Cast to AdRequest where it is used, so the initializer for index 0 must produce that
     * type.
     */
    val adRequest = lazy(ChooseCharacterInitializer(this, 0))

    /**
     * Cast to ChooseCharacterBackCallback in onPause and onResume, so the initializer for index 1
     * must produce that type.
     */
    val backPressCallback = lazy(ChooseCharacterInitializer(this, 1))

    override fun setupViews() {
        binding?.apply {
            rvCouple.apply {
                val coupleAdapter = CoupleAdapter(1)
                adapter = coupleAdapter
                // Three spans per row, so for example seven couples lay out as rows of 3, 3 and 1.
                layoutManager = GridLayoutManager(activity, 3)
                addItemDecoration(GridSpacingItemDecoration(0))
                coupleAdapter.also { adapter ->
                    val couples = args.value.character.couple.toMutableList().apply {
                        shuffle()
                    }
                    // The items list is replaced in place and then fully rebound, because the
                    // adapter is told nothing finer than a data set change.
                    adapter.items.clear()
                    adapter.items.addAll(couples)
                    adapter.notifyDataSetChanged()
                    adapter.onItemClick = ChooseCharacterHandler(this@ChooseCharacterFragment, 2)
                }
            }
            ViewCompat.setOnApplyWindowInsetsListener(viewTop, TaggedCallback(9))
            activity?.let { EventLogger.logScreen(it, "choose_screen") }

            ViewUtils.setImageRes(imgBackground, 2131231363)
            Glide.with(imgIcon).`as`(Drawable::class.java).load(2131231093).into(imgIcon)

            ViewUtils.setOnClick(btnBack, ChooseCharacterHandler(this@ChooseCharacterFragment, 0))
            // Plain string concatenation with no separator inserted, so the avatar path must fit
            // directly after the base URL.
            ViewUtils.loadUrl(
                imgCharacter,
                ViewUtils.baseUrl(requireContext()) + args.value.character.avatar
            )

            // Observed with the view's lifecycle as owner, so a re-created view does not add a second observer.
            findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("result_back_to_home")?.observe(
                viewLifecycleOwner,
                ObserverAdapter(5, ChooseCharacterHandler(this@ChooseCharacterFragment, 1))
            )
            AdsStorage.getInstance().showNativeOrBanner(adRequest.value as AdRequest)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the registration in setupViews, and each ?. stops quietly when the entry or
        // saved state is missing.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("result_back_to_home")
            ?.removeObservers(this)
    }

    override fun onPause() {
        super.onPause()
        (backPressCallback.value as ChooseCharacterBackCallback).remove()
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            // Preloads the interstitial each time the screen resumes, so one is ready before the
            // user leaves for the evolution flow.
            AdsStorage.getInstance().preloadInter(
                it,
                "type_inter_evolution",
                AdUnitProvider.interIds(), AdSlotRegistry.interEvolutionWaterfall(),
                AdSlotRegistry.interEvolutionType(),
            )
        }
        // Re-register the back callback so it is added only once
        (backPressCallback.value as ChooseCharacterBackCallback).remove()
        // The remove above keeps the same callback instance from being added twice across repeated
        // resumes. Tying it to this fragment's lifecycle also detaches it when the fragment is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, backPressCallback.value as ChooseCharacterBackCallback)
    }

    override fun createBinding(): ViewBinding {
        // Inflated without a parent; every child lookup below throws through missingView if its id
        // is absent.
        val view = layoutInflater.inflate(2131558528, null, false)
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val btnBack =
            ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362037) ?: missingView(2131362037)
        val imgFirst =
            ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362336) ?: missingView(2131362336)
        val imgSecond =
            ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362338) ?: missingView(2131362338)
        val imgThird =
            ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362339) ?: missingView(2131362339)
        // Looked up only to check that it exists; the binding does not keep it.
        ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362347) ?: missingView(2131362347)
        val frameFirst =
            ViewBindings.findChildViewById<FrameLayout>(view, 2131362371) ?: missingView(2131362371)
        val frameSecond =
            ViewBindings.findChildViewById<FrameLayout>(view, 2131362379) ?: missingView(2131362379)
        val topSpace = ViewBindings.findChildViewById<View>(view, 2131362385) ?: missingView(2131362385)
        val recyclerView =
            ViewBindings.findChildViewById<RecyclerView>(view, 2131362775) ?: missingView(2131362775)
        val shimmerView = ViewBindings.findChildViewById<View>(view, 2131362826) ?: missingView(2131362826)
        // The shimmer container is passed twice to its binding, as both root and shimmer view.
        val shimmerLayout = shimmerView as ShimmerFrameLayout
        val shimmerBinding = ShimmerBinding(shimmerLayout, shimmerLayout)
        val includeView = ViewBindings.findChildViewById<View>(view, 2131362827) ?: missingView(2131362827)
        val includeBinding = IncludeLayoutBinding.bind(includeView)
        val frameAds =
            ViewBindings.findChildViewById<FrameLayout>(view, 2131363001) ?: missingView(2131363001)
        val frameBanner =
            ViewBindings.findChildViewById<FrameLayout>(view, 2131363002) ?: missingView(2131363002)
        // The layout root must be a ConstraintLayout for this cast.
        return FragmentChooseCharacterBinding(
            view as ConstraintLayout, btnBack, imgFirst, imgSecond,
            imgThird, frameFirst, frameSecond, topSpace, recyclerView, shimmerBinding, includeBinding,
            frameAds, frameBanner
        )
    }

    companion object {
        @JvmStatic
        fun buildRecentCollection(
            chooseCharacterFragment: ChooseCharacterFragment,
            coupleMatched: Couple
        ): Collection {
            val resultCouple = coupleMatched.result
            val imgCouple = coupleMatched.imgCouple
            val video = coupleMatched.video
            // The character from the arguments becomes dnaA, and the chosen couple becomes dnaB.
            val dnaA = chooseCharacterFragment.args.value.character.let {
                DNA(
                    it.id,
                    it.name,
                    it.avatar,
                    it.category
                )
            }
            // The couple supplies its own id, name, avatar and category, so it carries the
            // partner's identity alongside the result media.
            val dnaB = coupleMatched.let { DNA(
                it.id,
                it.name,
                it.avatar,
                it.category
            ) }
            // This tag matches one of the three keys the notification screen loads into its
            // collection view model.
            val collectionType = "recent_data"
            return Collection(0, "", resultCouple, imgCouple, video, dnaA, dnaB, collectionType)
        }

    }
}
