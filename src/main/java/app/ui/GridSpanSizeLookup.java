/*
 * Gives each RecyclerView position a span size taken from that position's view type in the
 * attached adapter.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpanSizeLookup extends androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup {
    public final int variant;
    public final RecyclerView recyclerView;

    public GridSpanSizeLookup(RecyclerView recyclerView, int variant) {
        this.variant = variant;
        this.recyclerView = recyclerView;
    }

    // Items of view type 1 take two spans, all others one.
    @Override
    public final int getSpanSize(int position) {
        // Both values of variant run the same check: a position of type 1 returns 2, any other
        // type returns 1, and with no adapter attached every position returns 1.
        switch (variant) {
            case 0:
                RecyclerView.Adapter<?> adapter = this.recyclerView.getAdapter();
                return (adapter == null || adapter.getItemViewType(position) != 1) ? 1 : 2;
            default:
                RecyclerView.Adapter<?> adapter2 = this.recyclerView.getAdapter();
                return (adapter2 == null || adapter2.getItemViewType(position) != 1) ? 1 : 2;
        }
    }
}
