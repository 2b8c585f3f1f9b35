/*
 * View helpers shared by the screens: a click listener that ignores repeated taps, Glide image
 * loads, the media base URL, the launcher's class name and whether an activity can still show a
 * dialog.
 */
package util

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import app.ads.callback.ConfigSupplier
import com.bumptech.glide.Glide
import com.milerio.animal.aimix.R
import com.milerio.animal.aimix.utils.MediaCacheManager

object ViewUtils {
    const val launcherActivityName = "com.milerio.animal.aimix.ui.activities.SplashActivity"

    /** Runs action on a click, unless another click on the view came less than half a second before. */
    @JvmStatic
    fun setOnClick(view: View, action: (View) -> Any?) {
        var lastClickTime = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (lastClickTime == 0L || now - lastClickTime >= 500) {
                lastClickTime = now
                action(it)
            }
        }
    }

    @JvmStatic
    fun setImageRes(imageView: ImageView, resId: Int) {
        Glide.with(imageView).load(resId).into(imageView)
    }

    @JvmStatic
    fun loadUrl(imageView: ImageView, url: String) {
        Glide.with(imageView).load(url).into(imageView)
    }

    @JvmStatic
    fun loadImage(imageView: ImageView, activity: Activity, url: String) {
        Glide.with(activity).load(url).into(imageView)
    }

    /**
     * The address media paths are relative to: the remote link_image value decrypted, or the
     * app's base-url setting while that value is empty.
     */
    @JvmStatic
    fun baseUrl(context: Context): String {
        val encrypted = ConfigSupplier(10).invoke() as String
        if (encrypted.isEmpty()) {
            return context.getString(R.string.base_url_media)
        }
        return MediaCacheManager.getInstance(context).decryptCached(context, encrypted)
    }

    @JvmStatic
    fun canShowDialog(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed
}
