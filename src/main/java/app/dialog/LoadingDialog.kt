/*
 * The full-screen "loading ad" dialog shown while a full-screen ad is being fetched. It cannot be
 * cancelled by the user; the ad flow dismisses it.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.widget.ProgressBar

class LoadingDialog(activity: Activity) : Dialog(activity) {
    init {
        setCancelable(false)
        setContentView(ProgressBar(activity))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
