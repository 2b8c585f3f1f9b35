/*
 * Kotlin shorthands over util.ViewUtils used by the screens: image loads, the media base URL,
 * guarded clicks, and the player maps keyed by "evolution_key".
 */
package extensions

import android.content.Context
import android.view.View
import android.widget.ImageView
import util.ViewUtils

fun ImageView.loadImage(url: String) = ViewUtils.loadUrl(this, url)

fun ImageView.loadImageRes(resId: Int) = ViewUtils.setImageRes(this, resId)

fun getBaseUrl(context: Context): String = ViewUtils.baseUrl(context)

fun Context.getBucketUrl(): String = ViewUtils.baseUrl(this)

/** Shrinks the view a little while it is pressed; a click runs action. */
fun View.setOnTouchScaleClick(action: () -> Unit) {
    setOnTouchListener { view, event ->
        val scale = if (event.actionMasked == android.view.MotionEvent.ACTION_DOWN) 0.95f else 1f
        view.scaleX = scale
        view.scaleY = scale
        false
    }
    ViewUtils.setOnClick(this) { action() }
}

fun View.applyDelayedClick(action: () -> Unit) = ViewUtils.setOnClick(this) { action() }

fun View.setOnClick(action: (View) -> Any?) = ViewUtils.setOnClick(this, action)

fun View.onSafeClick(action: (View) -> Any?) = ViewUtils.setOnClick(this, action)

fun lookup(key: String, map: Map<String, *>): Any? = map[key]

fun <V> LinkedHashMap<String, V>.addItem(value: V, replace: Boolean) {
    this["evolution_key"] = value
}
