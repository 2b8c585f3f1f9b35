/*
 * Pairs one Collection with a fixed id: getArguments() packs the collection into a Bundle under the
 * key collection, together with from set to from_notification, and getActionId() returns the
 * action's constant id.
 */
package app.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.milerio.animal.aimix.data.local.entity.Collection;

import java.io.Serializable;

public final class ToEvolutionFromNotificationAction implements NavDirections {
    public final Collection collection;

    public ToEvolutionFromNotificationAction(Collection collection) {
        this.collection = collection;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // The branch depends only on the declared type of Collection, not on the instance, so
        // every call takes the same path; a Collection that is neither Parcelable nor Serializable
        // makes every call throw.
        if (Parcelable.class.isAssignableFrom(Collection.class)) {
            bundle.putParcelable("collection", this.collection);
        } else if (Serializable.class.isAssignableFrom(Collection.class)) {
            Collection collection = this.collection;
            bundle.putSerializable("collection", (Serializable) (Object) collection);
        } else {
            throw new UnsupportedOperationException(Collection.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
        }
        bundle.putString("from", "from_notification");
        return bundle;
    }

    @Override
    public int getActionId() {
        return 2131361859;
    }

    /**
     * Only collection is compared, since from is fixed for this class; collection must be non-null
     * because both equals and hashCode call methods on it.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj instanceof ToEvolutionFromNotificationAction) && this.collection.equals(((ToEvolutionFromNotificationAction) obj).collection)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        return this.collection.hashCode() * 31 + 1582243680;
    }

    public String toString() {
        return "ActionBaseNotificationFragmentToEvolutionFragment(collection=" + this.collection + ", from=from_notification)";
    }
}
