/*
 * Shows a list of feedback reasons and lets the user pick one. The labels come from string
 * resource ids in reasonIds and are resolved against the current context, so they follow the
 * app language. Selecting an item enables Send. Send, the back icon and system back all just
 * navigate up.
 */
package com.milerio.animal.aimix.ui.fragments

import adapters.FeedbackAdapter

import analytics.EventLogger

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import base.BaseFragment

import app.media.FeedbackReasons.reasonIds

import databinding.FragmentFeedbackBinding

import extensions.applyDelayedClick

class FeedbackFragment : BaseFragment<FragmentFeedbackBinding>() {

    override fun createBinding(): FragmentFeedbackBinding = FragmentFeedbackBinding.inflate(layoutInflater)

    private val backPressedCallback by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().navigateUp()
            }
        }
    }

    override fun setupViews() {
        activity?.let {
            EventLogger.logEvent(
                it,
                "feedback_screen"
            )
        }
        val adapter = FeedbackAdapter()
        binding?.apply {
            rvFeedback.apply {
                this.adapter = adapter
                layoutManager = LinearLayoutManager(context)
                setHasFixedSize(true)
            }
        }
        // Resolves each resource id to its text in the same order, so the list order matches
        // reasonIds.
        val data = ArrayList<String>()
        reasonIds.forEach {
            data.add(ContextCompat.getString(requireContext(), it))
        }
        // Replaces the adapter's whole list in place, then notifyDataSetChanged redraws every row,
        // because no item-level change is reported.
        adapter.items.apply {
            clear()
            addAll(data)
        }
        adapter.notifyDataSetChanged()
        binding?.apply {
            ivBack.applyDelayedClick { findNavController().navigateUp() }
            btnSend.applyDelayedClick {
                findNavController().navigateUp()
            }
            adapter.onItemSelected = { binding?.btnSend?.isEnabled = true }
        }
    }

    override fun onResume() {
        super.onResume()
        // Remove-then-add prevents a double registration when the screen resumes again. onPause
        // removes it, so it works only while the screen is resumed.
        backPressedCallback.remove()
        activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)
    }

    override fun onPause() {
        super.onPause()
        backPressedCallback.remove()
    }
}
