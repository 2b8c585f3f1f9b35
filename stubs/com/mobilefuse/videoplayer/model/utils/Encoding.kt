/*
 * Stand-in for the MobileFuse video player's URL helpers (SDK not served): URI-encoding of macro
 * values, the comma-joined values of an enum collection, and the current time in ISO 8601.
 */
package com.mobilefuse.videoplayer.model.utils

import com.mobilefuse.videoplayer.model.ValuedEnum
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun String.encodeUriComponent(): String = URLEncoder.encode(this, "UTF-8").replace("+", "%20")

fun List<String>.encodeUriComponent(): String = joinToString(",").encodeUriComponent()

fun Collection<ValuedEnum>.enumCollectionToString(): String = joinToString(",") { it.value.toString() }

fun getIso8601Timestamp(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(Date())
