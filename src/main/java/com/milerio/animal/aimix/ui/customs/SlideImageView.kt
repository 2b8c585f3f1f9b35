/*
 * Header-and-pager widget showing a horizontal ViewPager2 of Collection items, with settings and
 * premium buttons above it. The constructor binds the children, decides once whether the premium
 * Lottie view is shown, and attaches the adapter and a page-change callback. It routes the
 * settings click, the premium click and item clicks to SlideClickHandler with indices 0, 1 and 2.
 * setData registers a lazily created lifecycle observer with the caller's lifecycle and replaces
 * the adapter's items.
 */
package com.milerio.animal.aimix.ui.customs

import adapters.SlideAdapter

import app.di.ConfigLambda

import util.ViewUtils

import app.player.TaggedCallback

import observers.ViewObserverFactory

import ui.SlideClickHandler
import ui.SlidePageCallback
import ui.SlideViewObserver

import androidx.viewbinding.ViewBindings

import androidx.core.view.ViewCompat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2

import databinding.WidgetSlideImageViewBinding
import com.milerio.animal.aimix.R
import com.milerio.animal.aimix.data.local.entity.Collection
import com.airbnb.lottie.LottieAnimationView

import kotlinx.coroutines.Job

/**
 * Image slider: a ViewPager2 of Collection items with a header row, a Lottie view and an image. The
 * constructor throws if any child is missing from the layout.
 */
class SlideImageView : FrameLayout {
    val binding: WidgetSlideImageViewBinding
    var autoSlideJob: Job? = null
    var slideStep = 1
    /**
     * Created on first access through viewObserver, which only setData reads, so the observer
     * exists only once setData has run.
     */
    private val viewObserverLazy = lazy(ViewObserverFactory(this, 1))
    val adapter: SlideAdapter?
    private val viewObserver
        get() = viewObserverLazy.value as SlideViewObserver

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        // Although lazy, it is read once in this constructor, so the config value is fixed at
        // construction and later changes do not show or hide the button.
        val shouldHidePremium = lazy(ConfigLambda(3))
        val view = LayoutInflater.from(context).inflate(R.layout.widget_slide_image_view, this, false)
        addView(view)

        // Each child is looked up in turn; the id of the first missing one is reported
        var missingId = 2131362057
        val premiumButton = ViewBindings.findChildViewById<View>(view, 2131362057) as LottieAnimationView?
        if (premiumButton != null) {
            missingId = 2131362064
            val settingsButton = ViewBindings.findChildViewById<View>(view, 2131362064) as AppCompatImageView?
            if (settingsButton != null) {
                missingId = 2131362285
                val header = ViewBindings.findChildViewById<View>(view, 2131362285) as LinearLayoutCompat?
                if (header != null) {
                    missingId = 2131363003
                    val pager = ViewBindings.findChildViewById<View>(view, 2131363003) as ViewPager2?
                    if (pager != null) {
                        binding = WidgetSlideImageViewBinding(view as FrameLayout, premiumButton, settingsButton, header, pager)
                        adapter = SlideAdapter(2)

                        ViewCompat.setOnApplyWindowInsetsListener(binding.header, TaggedCallback(3))

                        val lottie = binding.btnPremium
                        lottie.apply {
                            // The lazy's value is cast to Boolean; any other type throws
                            // ClassCastException here.
                            visibility = if (shouldHidePremium.value as Boolean) View.GONE else View.VISIBLE
                        }

                        binding.viewPager.apply {
                            // Inside apply, a plain adapter means the pager's own property, so the
                            // widget's adapter needs the qualified this.
                            adapter = this@SlideImageView.adapter

                            orientation = ViewPager2.ORIENTATION_HORIZONTAL

                            // The callback receives both this widget and the pager.
                            registerOnPageChangeCallback(SlidePageCallback(0, this@SlideImageView, this))
                        }

                        ViewUtils.setOnClick(binding.btnSettings, SlideClickHandler(context, this@SlideImageView,0))

                        ViewUtils.setOnClick(lottie, SlideClickHandler(context, this@SlideImageView,1))

                        this.adapter?.onItemClick = SlideClickHandler(context, this@SlideImageView,2)
                        return
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun setData(lifecycleOwner: LifecycleOwner, data: ArrayList<Collection>) {
        // Runs on every setData call; the same observer instance is passed each time, and a
        // Lifecycle registry does not add an observer it already holds.
        lifecycleOwner.lifecycle.addObserver(this.viewObserver)
        adapter?.apply {
            // Items are replaced rather than appended, and notifyDataSetChanged rebinds every page
            // because no finer change is reported.
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        }
    }

    fun getData(): List<Collection> {
        // Falls back to an empty list when adapter is null. A constructor that returns has always
        // set adapter, since it otherwise throws.
        return adapter?.items ?: emptyList()
    }

    companion object {
        const val defaultIndex = 0
    }
}
