/*
 * Stand-in for the ironSource SDK's internal event type com.ironsource.mg (ironSource is not served).
 */
package com.ironsource

open class mg
