/*
 * Shows a back button and the terms text, read in full from a raw resource. AdsController stays
 * blocked from initViews until onDestroy.
 */
package com.milerio.animal.aimix.ui.fragments

import X3.f_2
import ads.AdsController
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
        val backButton = f_2.s(2131362102, view) as AppCompatImageView?
        if (backButton != null) {
            id = 2131362909
            val contentText = f_2.s(2131362909, view) as AppCompatTextView?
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
        AdsController.instance.isBlocked = true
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
        AdsController.instance.isBlocked = false
    }
}
