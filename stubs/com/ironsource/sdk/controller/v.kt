/*
 * Stand-in for the ironSource SDK's internal controller com.ironsource.sdk.controller.v: l(v, event)
 * hands the event to the controller, which keeps the last one.
 */
package com.ironsource.sdk.controller

import com.ironsource.mg

open class v {
    var lastEvent: mg? = null

    companion object {
        @JvmStatic
        fun l(controller: v, event: mg): Any {
            controller.lastEvent = event
            return Unit
        }
    }
}
