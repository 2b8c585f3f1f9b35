/*
 * One intro page as preloaded at splash: text and image of a content page (type 4), or the native
 * ad units and layout of an ad page (type 7).
 */
package com.tellarex.umaxfoa.models

data class IntroItem(
    val text: String?,
    val image: Int?,
    val units: List<String>,
    val layout: Int,
    val style: Int,
    val type: Int,
)
