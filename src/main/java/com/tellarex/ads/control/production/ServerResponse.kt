/*
 * Answer of the app-control server (string base_url_check), read with Gson by field name: developer
 * id and ad pacing values stored in preferences, and the new-app / update / remove-app dialogs.
 */
package com.tellarex.ads.control.production

class ServerResponse(
    val idDeveloper: String?,
    val oldUser: Boolean?,
    val intervalShowAds: Int?,
    val typeShowAds: Int?,
    val countClickFirstShow: Int?,
    val linkNewApp: String?,
    val titleNewApp: String?,
    val messageNewApp: String?,
    val linkImageNewApp: String?,
    val versionNameNew: String?,
    val linkUpdateApp: String?,
    val titleUpdateApp: String?,
    val messageUpdateApp: String?,
    val linkImageUpdateApp: String?,
    val showDialogRemoveApp: Boolean?,
    val messageRemoveApp: String?,
    val linkImageAppReplace: String?,
    val titleRemoveApp: String?,
)
