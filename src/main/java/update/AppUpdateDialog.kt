/* Update prompt of the forced in-app update: one non-cancelable dialog whose button runs onConfirm. */
package update

import android.app.Activity
import android.app.AlertDialog
import com.milerio.animal.aimix.R

class AppUpdateDialog(private val activity: Activity) {
    var onConfirm: () -> Unit = {}

    fun show() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.jl_update_title)
            .setMessage(R.string.jl_update_message)
            .setCancelable(false)
            .setPositiveButton(R.string.jl_update) { _, _ -> onConfirm() }
            .show()
    }
}
