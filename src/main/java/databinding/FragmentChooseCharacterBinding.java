/*
 * View binding of fragment_choose_character: the back icon, three decoration images, two ad frames,
 * the top spacer, the couple grid and the two ad placeholder includes.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds references only. Nothing here inflates or looks up views or checks them for null, so
 * whoever constructs it must supply every view.
 */
public final class FragmentChooseCharacterBinding implements ViewBinding {
    /**
     * Public final fields are set once in the constructor and read directly by Java and Kotlin
     * callers, with no getters.
     */
    public final ConstraintLayout root;
    public final AppCompatImageView btnBack;
    public final AppCompatImageView imgBackground;
    public final AppCompatImageView imgCharacter;
    public final AppCompatImageView imgIcon;
    public final FrameLayout frameFirst;
    public final FrameLayout frameSecond;
    /**
     * The only field typed as plain View, so any view class can be passed in.
     */
    public final View viewTop;
    public final RecyclerView rvCouple;
    /**
     * shimmer and nativeLoading are nested bindings of the two loading includes; their getRoot()
     * gives the included ShimmerFrameLayout and FrameLayout.
     */
    public final ShimmerBinding shimmer;
    public final IncludeLayoutBinding nativeLoading;
    public final FrameLayout frameAds;
    public final FrameLayout frameBanner;

    public FragmentChooseCharacterBinding(ConstraintLayout root, AppCompatImageView btnBack,
            AppCompatImageView imgBackground, AppCompatImageView imgCharacter, AppCompatImageView imgIcon,
            FrameLayout frameFirst, FrameLayout frameSecond, View viewTop, RecyclerView rvCouple,
            ShimmerBinding shimmer, IncludeLayoutBinding nativeLoading, FrameLayout frameAds,
            FrameLayout frameBanner) {
        this.root = root;
        this.btnBack = btnBack;
        this.imgBackground = imgBackground;
        this.imgCharacter = imgCharacter;
        this.imgIcon = imgIcon;
        this.frameFirst = frameFirst;
        this.frameSecond = frameSecond;
        this.viewTop = viewTop;
        this.rvCouple = rvCouple;
        this.shimmer = shimmer;
        this.nativeLoading = nativeLoading;
        this.frameAds = frameAds;
        this.frameBanner = frameBanner;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
