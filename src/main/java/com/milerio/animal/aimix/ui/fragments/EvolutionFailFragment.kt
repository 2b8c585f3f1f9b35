/*
 * Shows the failed-evolution screen: it loads a fixed drawable into the image view and logs an
 * analytics event chosen by args.from. Both buttons only pop the back stack. Bottom system-bar
 * insets are applied as padding to the content frame.
 */
package com.milerio.animal.aimix.ui.fragments

import analytics.logEvent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import args.EvolutionFailFragmentArgs
import base.BaseFragment
import databinding.FragmentEvolutionFailBinding
import extensions.loadImageRes
import extensions.setOnTouchScaleClick

class EvolutionFailFragment : BaseFragment<FragmentEvolutionFailBinding>() {

    private val args by navArgs<EvolutionFailFragmentArgs>()

    /**
     * Uses the same lookup pattern: the first missing view ends the bind block, and the exception
     * names it by id.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558532, null, false)
        // Id of the view being looked up, reported when it is missing
        var id = 2131362061
        run bind@{
            val imgNew = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131362068
            val imgClose = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
            id = 2131362341
            val lavFailEvolution = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@bind
            id = 2131362379
            val frameContent = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@bind
            id = 2131362884
            // This view and the next are checked only for presence and are not stored in the
            // binding.
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = 2131362936
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            return FragmentEvolutionFailBinding(
                view as ConstraintLayout,
                imgNew,
                imgClose,
                lavFailEvolution,
                frameContent
            )
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupViews() {
        binding?.apply {
            ViewCompat.setOnApplyWindowInsetsListener(frameContent) { v, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Only the bottom padding follows the system bars; the insets are returned
                // unconsumed.
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bars.bottom)
                insets
            }
            lavFailEvolution.loadImageRes(2131231359)
            // For any other type value, no event is logged.
            when (args.from) {
                "from_main" -> {
                    activity?.logEvent("fail_evolution_screen")
                }
                "from_notification" -> {
                    activity?.logEvent("fail_evolution_screen_notification")
                }
            }
            imgClose.setOnTouchScaleClick {
                findNavController().previousBackStackEntry?.savedStateHandle?.set("result_back_to_home", false)
                findNavController().popBackStack()
            }
            // This button does the same as the close button: it only pops back.
            imgNew.setOnTouchScaleClick {
                findNavController().previousBackStackEntry?.savedStateHandle?.set("result_back_to_home", false)
                findNavController().popBackStack()
            }
        }
    }
}
