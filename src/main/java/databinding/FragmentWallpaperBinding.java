/*
 * View binding of layout fragment_wallpaper (live-wallpaper builder), built by
 * WallpaperFragment.createBinding; field names are the ones setupViews uses.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.milerio.animal.aimix.ui.customs.PreviewVideoView;
import com.milerio.animal.aimix.ui.customs.TabLayoutCollection;

/**
 * Plain holder whose public constructor stores what it is given, with no lookups, null checks or
 * casts, so any checking of these views falls to whoever builds it. Unlike the Kotlin bindings,
 * the root is also a public field as well as being returned by getRoot.
 */
public final class FragmentWallpaperBinding implements ViewBinding {
    public final LinearLayoutCompat rootView;
    public final AppCompatImageView btnBack;
    public final LottieAnimationView imgSetWallpaper;
    public final LinearLayoutCompat linerDownloadAd;
    public final AppCompatImageView icSetWallpaper;
    public final FrameLayout frameLayout;
    public final PreviewVideoView previewVideo;
    public final FrameLayout layoutContent;
    /**
     * imgNext is typed as plain View, so only View methods are available on it without a cast.
     */
    public final View imgNext;
    public final RecyclerView rvSmall;
    /**
     * The two include fields are bindings, not views. Their getRoot gives the include's root view
     * to show or hide.
     */
    public final ShimmerBinding includeBannerLoading;
    /**
     * includeBinding.shimmerNativeAd is the shimmer inside the native-ad placeholder frame, and it
     * is separate from the frame returned by includeBinding.getRoot().
     */
    public final IncludeLayoutBinding includeBinding;
    public final TabLayoutCollection tabLayout;
    public final TextView tvAddData;
    public final TextView textViewDownload;
    /**
     * viewPage and tabLayout are stored independently and nothing here links them, so keeping the
     * selected tab and the current page in step falls to the caller.
     */
    public final ViewPager2 viewPage;

    public FragmentWallpaperBinding(LinearLayoutCompat rootView, AppCompatImageView btnBack,
            LottieAnimationView imgSetWallpaper, LinearLayoutCompat linerDownloadAd, AppCompatImageView icSetWallpaper,
            FrameLayout frameLayout, PreviewVideoView previewVideo, FrameLayout layoutContent, View imgNext,
            RecyclerView rvSmall, ShimmerBinding includeBannerLoading, IncludeLayoutBinding includeBinding,
            TabLayoutCollection tabLayout, TextView tvAddData, TextView textViewDownload, ViewPager2 viewPage) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.imgSetWallpaper = imgSetWallpaper;
        this.linerDownloadAd = linerDownloadAd;
        this.icSetWallpaper = icSetWallpaper;
        this.frameLayout = frameLayout;
        this.previewVideo = previewVideo;
        this.layoutContent = layoutContent;
        this.imgNext = imgNext;
        this.rvSmall = rvSmall;
        this.includeBannerLoading = includeBannerLoading;
        this.includeBinding = includeBinding;
        this.tabLayout = tabLayout;
        this.tvAddData = tvAddData;
        this.textViewDownload = textViewDownload;
        this.viewPage = viewPage;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
