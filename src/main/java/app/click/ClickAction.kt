/* Click listener that runs an action (kind picks the action; 15 = remove-app dialog's Close). */
package app.click

import android.view.View

class ClickAction(private val action: () -> Unit, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = action()
}
