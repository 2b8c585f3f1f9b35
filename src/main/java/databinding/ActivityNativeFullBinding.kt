/*
 * View binding of activity_native_full: the inset-padded content, the frame the native ad is shown
 * in, and the close button.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import com.milerio.animal.aimix.R

class ActivityNativeFullBinding(
    private val rootView: FrameLayout,
    @JvmField val layoutContent: FrameLayout,
    @JvmField val frNativeAd: FrameLayout,
    @JvmField val btnClose: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityNativeFullBinding = bind(inflater.inflate(R.layout.activity_native_full, null, false))

        @JvmStatic
        fun bind(view: View): ActivityNativeFullBinding = ActivityNativeFullBinding(
            view as FrameLayout,
            view.findViewById(R.id.layout_content),
            view.findViewById(R.id.fr_native_ad),
            view.findViewById(R.id.btn_close)
        )
    }
}
