/*
 * Stand-in for XXPermissions (JitPack library, not served here): with(activity or fragment)
 * .permission(name).request(callback). Permissions already held are reported at once; the others
 * are asked through the system dialog from a headless fragment, which reports the answer.
 */
package com.hjq.permissions

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class XXPermissions private constructor(private val activity: FragmentActivity) {
    private val permissions = ArrayList<String>()

    fun permission(permission: String): XXPermissions = apply { permissions.add(permission) }

    fun request(callback: OnPermissionCallback?) {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            callback?.onGranted(ArrayList(permissions), true)
            return
        }
        val fragment = RequestFragment()
        fragment.permissions = permissions
        fragment.callback = callback
        activity.supportFragmentManager.beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss()
    }

    /** Asks once and removes itself; a copy recreated by the system has nothing to ask. */
    class RequestFragment : Fragment() {
        var permissions: List<String> = emptyList()
        var callback: OnPermissionCallback? = null

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            if (permissions.isEmpty()) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            else requestPermissions(permissions.toTypedArray(), 1)
        }

        override fun onRequestPermissionsResult(requestCode: Int, names: Array<out String>, results: IntArray) {
            val granted = names.filterIndexed { i, _ -> results[i] == PackageManager.PERMISSION_GRANTED }.toMutableList()
            val denied = names.filterIndexed { i, _ -> results[i] != PackageManager.PERMISSION_GRANTED }.toMutableList()
            if (granted.isNotEmpty()) callback?.onGranted(granted, denied.isEmpty())
            if (denied.isNotEmpty()) callback?.onDenied(denied, false)
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    companion object {
        @JvmStatic
        fun with(activity: FragmentActivity): XXPermissions = XXPermissions(activity)

        @JvmStatic
        fun with(fragment: Fragment): XXPermissions = XXPermissions(fragment.requireActivity())
    }
}
