/*
 * View binding of fragment_evolution_fail: the try-new text button, the close icon, the fail image
 * and the content frame.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Unlike the evolution screen binding, this class has a public constructor and no inflate or bind.
 * Whoever builds it must pass the already-inflated root and children, and nothing here checks them
 * for null or for belonging to that root.
 */
public final class FragmentEvolutionFailBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView imgNew;
    public final AppCompatImageView imgClose;
    public final AppCompatImageView lavFailEvolution;
    public final FrameLayout frameContent;

    public FragmentEvolutionFailBinding(ConstraintLayout root, TextView imgNew, AppCompatImageView imgClose,
            AppCompatImageView lavFailEvolution, FrameLayout frameContent) {
        this.root = root;
        this.imgNew = imgNew;
        this.imgClose = imgClose;
        this.lavFailEvolution = lavFailEvolution;
        this.frameContent = frameContent;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
