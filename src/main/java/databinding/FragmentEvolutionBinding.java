/*
 * View binding of fragment_evolution: both parent images, the loading GIF, back and try-again icons,
 * the ad frame with its two placeholder includes, the loading shimmer and the overlay frame.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.milerio.animal.aimix.R;

/**
 * Holds one final reference per required child of the evolution layout. The constructor is
 * private, so instances come only from bind, directly or through inflate, and every field is
 * non-null once an instance exists.
 */
public final class FragmentEvolutionBinding implements ViewBinding {
    public final ConstraintLayout main;
    public final AppCompatImageView idImageParent1;
    public final AppCompatImageView idImageParent2;
    public final AppCompatImageView lottieLoadingEvolution;
    public final AppCompatImageView ivBack;
    public final AppCompatImageView ivTryagain;
    public final FrameLayout flRsNative;
    /**
     * These nested bindings wrap the two placeholder includes. bind builds them from the include
     * root views it finds by id, so each include's own required children are checked too.
     */
    public final IncludeLayoutBinding includeNativeLoading;
    public final ShimmerBinding includeBannerLoading;
    public final ShimmerFrameLayout llLoading;
    public final FrameLayout flOverlay;

    private FragmentEvolutionBinding(ConstraintLayout main, AppCompatImageView idImageParent1,
            AppCompatImageView idImageParent2, AppCompatImageView lottieLoadingEvolution,
            AppCompatImageView ivBack, AppCompatImageView ivTryagain, FrameLayout flRsNative,
            IncludeLayoutBinding includeNativeLoading, ShimmerBinding includeBannerLoading,
            ShimmerFrameLayout llLoading, FrameLayout flOverlay) {
        this.main = main;
        this.idImageParent1 = idImageParent1;
        this.idImageParent2 = idImageParent2;
        this.lottieLoadingEvolution = lottieLoadingEvolution;
        this.ivBack = ivBack;
        this.ivTryagain = ivTryagain;
        this.flRsNative = flRsNative;
        this.includeNativeLoading = includeNativeLoading;
        this.includeBannerLoading = includeBannerLoading;
        this.llLoading = llLoading;
        this.flOverlay = flOverlay;
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the same view that bind received and cast, so callers attach this root instead
        // of inflating the layout again.
        return main;
    }

    public static FragmentEvolutionBinding inflate(LayoutInflater inflater) {
        // Inflates with a null parent and attachToRoot false, so the root is not added anywhere
        // and the caller must put getRoot() into its container; bind then resolves every child.
        return bind(inflater.inflate(R.layout.fragment_evolution, null, false));
    }

    public static FragmentEvolutionBinding bind(View view) {
        // The passed view is cast to ConstraintLayout first, so a root of another type throws
        // ClassCastException. Children are then resolved left to right in argument order, and the
        // first absent id aborts with the exception from need.
        return new FragmentEvolutionBinding((ConstraintLayout) view, need(view, R.id.id_image_parent1),
                need(view, R.id.id_image_parent2), need(view, R.id.lottie_loading_evolution),
                need(view, R.id.iv_back), need(view, R.id.iv_tryagain), need(view, R.id.fl_rs_native),
                IncludeLayoutBinding.bind(need(view, R.id.include_native_loading)),
                ShimmerBinding.bind(need(view, R.id.include_banner_loading)),
                need(view, R.id.ll_loading), need(view, R.id.fl_overlay));
    }

    /**
     * T is inferred from the constructor parameter each call feeds. Inside this method the type is
     * unchecked, so a view with the right id but the wrong class fails in bind with a
     * ClassCastException, not here.
     */
    private static <T extends View> T need(View view, int id) {
        T child = ViewBindings.findChildViewById(view, id);
        if (child == null) {
            // getResourceName gives the id in package:type/entry form, so the message names the
            // view that the layout lacks.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return child;
    }
}
