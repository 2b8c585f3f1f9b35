/*
 * Shows a back button and the terms text, read in full from a raw resource. Resume ads stay
 * blocked from setupViews until onDestroy.
 */
package com.milerio.animal.aimix.ui.fragments

import androidx.viewbinding.ViewBindings
import ads.resume.ResumeAdManager
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import base.BaseFragment
import com.milerio.animal.aimix.R
import databinding.FragmentTermsBinding
import listeners.ViewClickListener

class TermsFragment : BaseFragment<FragmentTermsBinding>() {
    override fun createBinding(): FragmentTermsBinding {
        val view = layoutInflater.inflate(2131558546, null, false)
        // id follows the lookup in progress, so the exception names the first missing view.
        var id = 2131362102
        val backButton = ViewBindings.findChildViewById<View>(view, 2131362102) as AppCompatImageView?
        if (backButton != null) {
            id = 2131362909
            val contentText = ViewBindings.findChildViewById<View>(view, 2131362909) as AppCompatTextView?
            if (contentText != null) {
                return FragmentTermsBinding(view as LinearLayoutCompat, backButton, contentText)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupViews() {
        // The block is reset only in onDestroy. It therefore also lasts while the fragment sits in
        // the back stack without a view.
        ResumeAdManager.getInstance().isBlocked = true
        binding?.let { binding ->
            binding.backButton.setOnClickListener(ViewClickListener(this, 8))
        }
        val inputStream = resources.openRawResource(R.raw.terms)
        binding?.let { binding ->
            val contentText = binding.contentText
            // use closes the reader, and the raw stream with it, after the whole file has been
            // read into one string on the calling thread.
            contentText.text = inputStream.bufferedReader().use { it.readText() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ResumeAdManager.getInstance().isBlocked = false
    }
}
