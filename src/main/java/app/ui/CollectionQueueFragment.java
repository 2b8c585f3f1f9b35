/*
 * Shows a queue of collections backed by a CollectionViewModel reached through getViewModel.
 * createBinding builds the binding and throws if a required child is missing. nextCollection hands
 * out items from the view model's completed list first and its pending list second, removing each
 * one. setupViews registers callbacks on hotData, hotCharacters and a back stack entry's saved
 * state and starts a CharacterGroupLoader; onDestroy calls removeObservers on the two sources
 * registered in setupViews.
 */
package app.ui;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;
import app.collection.CharacterGroupLoader;
import app.collection.CollectionViewModel;
import databinding.FragmentCollectionQueueBinding;
import androidx.viewbinding.ViewBindings;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.fragment.NavHostFragment;
import lifecycleutils.LifecycleUtils;
import observers.ObserverAdapter;

import com.milerio.animal.aimix.data.local.entity.Collection;
import com.milerio.animal.aimix.ui.customs.SlideImageView;

public final class CollectionQueueFragment extends BaseFragment<FragmentCollectionQueueBinding> {
    public kotlinx.coroutines.Job collectionQueue;
    /**
     * Read only through getViewModel, which casts it and calls getValue; the initializer gets this
     * fragment.
     */
    public final Object viewModelLazy = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, new LazyViewModelInitializer(this, 0));

    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(2131558526, null, false);
        // missingId always holds the id being checked, so the exception below names the first
        // required child not found; the LinearLayoutCompat is only checked for presence and is not
        // kept in the binding.
        int missingId = 2131362397;
        if ((LinearLayoutCompat) ViewBindings.findChildViewById(view, 2131362397) != null) {
            missingId = 2131362795;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131362795);
            if (recyclerView != null) {
                missingId = 2131362847;
                SlideImageView slideImageView = (SlideImageView) ViewBindings.findChildViewById(view, 2131362847);
                if (slideImageView != null) {
                    return new FragmentCollectionQueueBinding((FrameLayout) view, recyclerView, slideImageView);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Takes the first completed collection, otherwise a random pending one.
    public final Collection nextCollection() {
        // Chosen items are removed from their list, so each is returned once; null means both
        // lists are empty. Example: completed [A, B] and pending [C] give A, then B, then C, then
        // null.
        Collection collection;
        if (getViewModel().completedTasks.size() > 0) {
            collection = (Collection) getViewModel().completedTasks.get(0);
            getViewModel().completedTasks.remove(0);
        } else if (getViewModel().pendingTasks.size() <= 0) {
            return null;
        } else {
            collection = (Collection) kotlin.collections.CollectionsKt.random(getViewModel().pendingTasks, kotlin.random.Random.Default);
            getViewModel().pendingTasks.remove(collection);
        }
        return collection;
    }

    public final CollectionViewModel getViewModel() {
        return (CollectionViewModel) ((kotlin.Lazy) this.viewModelLazy).getValue();
    }

    @Override
    public final void setupViews() {
        LifecycleUtils.observeData(getViewModel().hotData, this, new CollectionQueueCallback(this, 0));
        LifecycleUtils.observeData(getViewModel().hotCharacters, this, new CollectionQueueCallback(this, 1));
        CollectionViewModel viewModel = getViewModel();
        FragmentActivity activity = getActivity();
        // Without an activity the method stops here, after the two callbacks above are registered
        // but before the loader starts and before the saved-state callback is added.
        if (activity == null) {
            return;
        }
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CharacterLoadTask(activity, viewModel, null));
        NavBackStackEntry backStackEntry = NavHostFragment.findNavController(this).getCurrentBackStackEntry();
        // Both the entry and its saved state may be null; in either case no callback is
        // registered.
        if (backStackEntry != null) {
            androidx.lifecycle.SavedStateHandle savedState = backStackEntry.getSavedStateHandle();
            if (savedState != null) {
                androidx.lifecycle.MutableLiveData<Boolean> liveData = savedState.getLiveData("result_back_to_home");
                CollectionQueueCallback callback = new CollectionQueueCallback(this, 2);
                liveData.observe(this, new ObserverAdapter(3, callback));
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        getViewModel().hotData.removeObservers(this);
        getViewModel().hotCharacters.removeObservers(this);
    }
}
