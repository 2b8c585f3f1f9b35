/*
 * Navigates only when the current destination has the action, so a double tap or a stale view does
 * not crash with an unknown action.
 */
@file:JvmName("NavigationHelpers")

package helpers

import androidx.navigation.NavController
import androidx.navigation.NavDirections

fun NavController.navigateSafe(directions: NavDirections) {
    if (currentDestination?.getAction(directions.actionId) != null) {
        try {
            navigate(directions)
        } catch (e: IllegalArgumentException) {
        }
    }
}
