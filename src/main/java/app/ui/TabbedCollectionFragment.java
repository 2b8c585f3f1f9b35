/*
 * Sets up a tabbed collection screen. createBinding builds a binding from three required children
 * under a LinearLayoutCompat root. setupViews acts only once that binding exists: it attaches a
 * TaggedCallback to the image view and a UiEventHandler to the tab layout, then starts a
 * TabSetupTask that receives both the binding and the fragment.
 */
package app.ui;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager2.widget.ViewPager2;

import base.BaseFragment;
import databinding.FragmentTabbedCollectionBinding;
import androidx.viewbinding.ViewBindings;
import androidx.core.view.ViewCompat;
import util.ViewUtils;
import app.handlers.UiEventHandler;
import app.player.TaggedCallback;

import com.milerio.animal.aimix.ui.customs.TabLayoutCollection;

import java.util.WeakHashMap;

public final class TabbedCollectionFragment extends BaseFragment<FragmentTabbedCollectionBinding> {
    public TabbedCollectionFragment() {
        kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, new LazyViewModelInitializer(this, 1));
    }

    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(2131558529, null, false);
        // missingId moves forward before each lookup, so the message names the first required
        // child that was missing; all three must be present or no binding is returned.
        int missingId = 2131362064;
        AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131362064);
        if (imageView != null) {
            missingId = 2131362893;
            TabLayoutCollection tabLayout = (TabLayoutCollection) ViewBindings.findChildViewById(view, 2131362893);
            if (tabLayout != null) {
                missingId = 2131363003;
                ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(view, 2131363003);
                if (pager != null) {
                    return new FragmentTabbedCollectionBinding((LinearLayoutCompat) view, imageView, tabLayout, pager);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void setupViews() {
        FragmentTabbedCollectionBinding binding = (FragmentTabbedCollectionBinding) this.binding;
        // While binding is null setupViews does nothing at all, so none of the three setup steps
        // runs.
        if (binding != null) {
            TaggedCallback taggedCallback = new TaggedCallback(10);
            ViewCompat.setOnApplyWindowInsetsListener(binding.imageView, taggedCallback);
            ViewUtils.setOnClick(binding.tabLayout, new UiEventHandler(this, 4));
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this), kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new TabSetupTask(this, null, binding, this));
        }
    }
}
