/*
 * Runs on Main after a video was saved to uri: fills the Download screen's progress bar and offers to
 * open the saved video.
 */
package download

import android.content.Intent
import android.net.Uri
import com.milerio.animal.aimix.ui.fragments.DownloadFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class DownloadTask(
    private val fragment: DownloadFragment,
    private val continuation: Continuation<*>?,
    private val target: DownloadFragment,
    private val uri: Uri,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        target.binding?.progDownload?.render(100f)
        target.binding?.tvBtnDownload?.setOnClickListener {
            fragment.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        }
    }
}
