/* Buttons of the new-app dialog: which 0 (OK) dismisses and runs the action, 1 (Cancel) dismisses and remembers the link. */
package app.dialog

import android.app.Dialog
import android.view.View
import app.model.NewAppAction

class NewAppDialogClick(private val dialog: Dialog, private val action: NewAppAction, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        if (which == 0) action() else action.remember()
    }
}
