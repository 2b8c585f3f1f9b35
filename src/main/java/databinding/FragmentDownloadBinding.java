/*
 * View binding of layout fragment_download (Download screen), built by DownloadFragment.createBinding.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.milerio.animal.aimix.ui.customs.ProgressDownloadView;

/**
 * Constructor-only holder: it does no inflating, lookup or null checks itself. DownloadTask
 * reaches these views through the fragment's nullable binding, so it does nothing when that
 * binding is null.
 */
public final class FragmentDownloadBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatImageView imgBack;
    public final AppCompatImageView imgHome;
    public final TextView tvTitle;
    public final LottieAnimationView lottieDownload;
    public final AppCompatImageView imgPet;
    public final AppCompatImageView imgStatusIcon;
    public final FrameLayout frameNative;
    public final LinearLayoutCompat layoutContent;
    public final FrameLayout frameBanner;
    /**
     * tvBtnDownload and imgWatchAds are LinearLayoutCompat containers, not a text view or image.
     * After a save, DownloadTask sets the open-video click on tvBtnDownload, replacing any earlier
     * listener.
     */
    public final LinearLayoutCompat tvBtnDownload;
    public final LinearLayoutCompat imgWatchAds;
    public final LinearLayoutCompat tabDownloadImage;
    public final LinearLayoutCompat tabDownloadVideo;
    /**
     * DownloadTask calls render(100f) on this view after the video has been saved.
     */
    public final ProgressDownloadView progDownload;
    /**
     * shimmerLayout and includeLayout are nested bindings of the banner and native loading
     * includes; the ads themselves go in frameBanner and frameNative.
     */
    public final ShimmerBinding shimmerLayout;
    public final IncludeLayoutBinding includeLayout;
    public final TextView textConfirmDownload;
    public final TextView tvStatus;

    /**
     * Arguments follow the field order. Four LinearLayoutCompat parameters in a row, and the two
     * TextViews at the end, mean a swapped argument still compiles and only shows up at runtime.
     */
    public FragmentDownloadBinding(ConstraintLayout rootView, AppCompatImageView imgBack, AppCompatImageView imgHome,
            TextView tvTitle, LottieAnimationView lottieDownload, AppCompatImageView imgPet,
            AppCompatImageView imgStatusIcon, FrameLayout frameNative, LinearLayoutCompat layoutContent,
            FrameLayout frameBanner, LinearLayoutCompat tvBtnDownload, LinearLayoutCompat imgWatchAds,
            LinearLayoutCompat tabDownloadImage, LinearLayoutCompat tabDownloadVideo,
            ProgressDownloadView progDownload, ShimmerBinding shimmerLayout, IncludeLayoutBinding includeLayout,
            TextView textConfirmDownload, TextView tvStatus) {
        this.rootView = rootView;
        this.imgBack = imgBack;
        this.imgHome = imgHome;
        this.tvTitle = tvTitle;
        this.lottieDownload = lottieDownload;
        this.imgPet = imgPet;
        this.imgStatusIcon = imgStatusIcon;
        this.frameNative = frameNative;
        this.layoutContent = layoutContent;
        this.frameBanner = frameBanner;
        this.tvBtnDownload = tvBtnDownload;
        this.imgWatchAds = imgWatchAds;
        this.tabDownloadImage = tabDownloadImage;
        this.tabDownloadVideo = tabDownloadVideo;
        this.progDownload = progDownload;
        this.shimmerLayout = shimmerLayout;
        this.includeLayout = includeLayout;
        this.textConfirmDownload = textConfirmDownload;
        this.tvStatus = tvStatus;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
