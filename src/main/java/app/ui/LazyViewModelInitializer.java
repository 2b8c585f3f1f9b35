/*
 * Lazy initializer of a fragment's view model: the activity's shared CollectionViewModel, which the
 * activity created in onCreate, for both kinds of caller.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.collection.CollectionViewModel;
import kotlin.jvm.functions.Function0;

public final class LazyViewModelInitializer implements Function0<Object> {
    private final Fragment fragment;
    private final int kind;

    public LazyViewModelInitializer(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return new ViewModelProvider(fragment.requireActivity()).get(CollectionViewModel.class);
    }
}
