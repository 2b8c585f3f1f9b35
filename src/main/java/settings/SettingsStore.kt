/* The settings kept in a preference DataStore. */
package settings

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

class SettingsStore(val dataStore: DataStore<Preferences>)
