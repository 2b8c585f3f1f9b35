/*
 * Action of the new-app dialog (kind 2): invoke() remembers the link in pref
 * LINK_NEW_APP, so the dialog does not come back for it, and opens it; remember() only stores it.
 */
package app.model

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.tellarex.ads.control.utils.Pref

class NewAppAction(val kind: Int, val activity: Activity, val link: String) : () -> Unit {
    fun remember() = Pref.putString("LINK_NEW_APP", link)

    override fun invoke() {
        remember()
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
}
