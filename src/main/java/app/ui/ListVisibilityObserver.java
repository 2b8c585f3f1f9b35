/*
 * Reacts to each new list by showing the empty view only when the list is empty (visibility 0) and
 * hiding it otherwise (8). It then starts an UpdateHomeListTask that carries both the fragment and
 * the list, so the empty view and the list contents are updated from the same value.
 */
package app.ui;

import java.util.List;

import app.databinding.FragmentHomeListBinding;

public final class ListVisibilityObserver implements fa.l_2 {
    public final FragmentHomeListBinding $binding;
    public final HomeListFragment $homeAdapter;

    public ListVisibilityObserver(FragmentHomeListBinding binding, HomeListFragment homeAdapter) {
        this.$binding = binding;
        this.$homeAdapter = homeAdapter;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a List; any other type fails this cast with ClassCastException.
        List list = (List) obj;
        // The empty view is visible only while the list has no items.
        this.$binding.emptyView.setVisibility(list.isEmpty() ? 0 : 8);
        za.e_2 dispatcher = ra.L_2.a;
        ra.C_2.v(androidx.lifecycle.Z_2.g(this.$homeAdapter), xa.o_2.a, null, new UpdateHomeListTask(this.$homeAdapter, null, this.$homeAdapter, list), 2);
        return S9.z_2.a;
    }
}
