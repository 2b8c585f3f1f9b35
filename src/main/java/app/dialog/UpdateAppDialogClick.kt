/* Buttons of the update dialog: which 0 (OK) dismisses and opens the update link, 1 (Cancel) dismisses. */
package app.dialog

import android.app.Dialog
import android.view.View
import app.update.UpdateAppHolder

class UpdateAppDialogClick(private val dialog: Dialog, private val action: UpdateAppHolder, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        if (which == 0) action()
    }
}
