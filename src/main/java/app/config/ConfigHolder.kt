/* Last answer of the app-control server check (null until it arrives or when it did not parse). */
package app.config

import com.tellarex.ads.control.production.ServerResponse

object ConfigHolder {
    var serverResponse: ServerResponse? = null
}
