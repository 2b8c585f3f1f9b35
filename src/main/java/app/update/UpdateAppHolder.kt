/* Action of the update dialog's OK button (kind 3): opens the update link. */
package app.update

import android.app.Activity
import android.content.Intent
import android.net.Uri

class UpdateAppHolder(val kind: Int, val activity: Activity, val link: String) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
}
