/*
 * ActivityThread's stop methods looked up by reflection (stand-in for androidx.core's
 * package-private ActivityRecreator): performStopActivity(IBinder, boolean, String) when present,
 * else performStopActivity(IBinder, boolean).
 */
package app.recreate

import android.os.IBinder
import java.lang.reflect.Method

object RecreationHelper {
    private val activityThread: Class<*> = Class.forName("android.app.ActivityThread")

    @JvmStatic
    val performStopWithReason: Method? = try {
        activityThread.getDeclaredMethod("performStopActivity", IBinder::class.java, Boolean::class.javaPrimitiveType, String::class.java).apply { isAccessible = true }
    } catch (e: NoSuchMethodException) {
        null
    }

    @JvmStatic
    val performStop: Method by lazy {
        activityThread.getDeclaredMethod("performStopActivity", IBinder::class.java, Boolean::class.javaPrimitiveType).apply { isAccessible = true }
    }
}
