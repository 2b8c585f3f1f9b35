/*
 * Listener of MainActivity's app-control request. activity = the activity the dialogs show on,
 * defaultIdDeveloper = the default developer id. The answer goes through DispatchRunnable kind 8,
 * which stores it and shows the dialogs it asks for; an error leaves everything as it was.
 */
package app.model

import app.task.DispatchRunnable
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.ANResponse
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.milerio.animal.aimix.R
import com.milerio.animal.aimix.ui.activities.MainActivity
import org.json.JSONObject

class ServerCheckListener(@JvmField val activity: MainActivity, @JvmField val defaultIdDeveloper: String?) : JSONObjectRequestListener {
    override fun onResponse(response: JSONObject) {
        // kind 8 reads this listener back from the request it is given
        val request = AndroidNetworking.get(activity.getString(R.string.base_url_check)).build()
        request.mJSONObjectRequestListener = this
        DispatchRunnable(8, ANResponse.success(response), request).run()
    }

    override fun onError(anError: ANError) {}
}
