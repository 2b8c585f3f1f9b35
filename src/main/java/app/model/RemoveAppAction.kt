/*
 * Action of the remove-app dialog's Close button (kind 3): opens the replacement
 * app's link when the answer has one, then closes the activity.
 */
package app.model

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.tellarex.ads.control.production.ServerResponse

class RemoveAppAction(val kind: Int, val response: ServerResponse, val activity: Activity) : () -> Unit {
    override fun invoke() {
        val link = response.linkNewApp
        if (link != null) activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        activity.finish()
    }
}
