/*
 * Pairs one Collection with a fixed id: getArguments() packs the collection into a Bundle under the
 * key collection, together with from set to from_main, and getActionId() returns the action's
 * constant id.
 */
package app.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.milerio.animal.aimix.data.local.entity.Collection;

import java.io.Serializable;

public final class ToEvolutionFromMainAction implements NavDirections {
    public final Collection collection;

    public ToEvolutionFromMainAction(Collection collection) {
        this.collection = collection;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // The branch depends only on the declared type of Collection, so every call takes the same
        // path; a Collection that is neither Parcelable nor Serializable makes every call throw.
        if (Parcelable.class.isAssignableFrom(Collection.class)) {
            bundle.putParcelable("collection", this.collection);
        } else if (Serializable.class.isAssignableFrom(Collection.class)) {
            Collection collection = this.collection;
            bundle.putSerializable("collection", (Serializable) (Object) collection);
        } else {
            throw new UnsupportedOperationException(Collection.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
        }
        bundle.putString("from", "from_main");
        return bundle;
    }

    @Override
    public int getActionId() {
        return 2131361860;
    }

    /**
     * Only collection is compared, since from is fixed for this class; collection must be non-null
     * here and in hashCode.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj instanceof ToEvolutionFromMainAction) && this.collection.equals(((ToEvolutionFromMainAction) obj).collection)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // For example, a collection hash of 2 gives 62 + 80470318 = 80470380; large hashes wrap
        // around in int arithmetic.
        return this.collection.hashCode() * 31 + 80470318;
    }

    public String toString() {
        return "ActionChooseCharacterFragmentToEvolutionFragment(collection=" + this.collection + ", from=from_main)";
    }
}
