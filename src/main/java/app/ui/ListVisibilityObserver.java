/*
 * Reacts to each new list by showing the empty view only when the list is empty and hiding it
 * otherwise. It then starts an UpdateHomeListTask that carries both the fragment and
 * the list, so the empty view and the list contents are updated from the same value.
 */
package app.ui;

import android.view.View;
import java.util.List;

import databinding.FragmentHomeListBinding;
import screens.CollectionFragment;

public final class ListVisibilityObserver implements kotlin.jvm.functions.Function1<Object, Object> {
    public final FragmentHomeListBinding $binding;
    public final CollectionFragment $fragment;

    public ListVisibilityObserver(FragmentHomeListBinding binding, CollectionFragment fragment) {
        this.$binding = binding;
        this.$fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument must be a List; any other type fails this cast with ClassCastException.
        List list = (List) value;
        // The empty view is visible only while the list has no items.
        this.$binding.emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this.$fragment), kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new UpdateHomeListTask(this.$fragment, null, this.$fragment, list));
        return kotlin.Unit.INSTANCE;
    }
}
