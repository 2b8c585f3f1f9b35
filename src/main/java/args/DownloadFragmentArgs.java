/*
 * Navigation arguments of DownloadFragment: the pet (a Couple) whose avatar and video are shown and saved.
 */
package args;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import com.milerio.animal.aimix.models.Couple;

public final class DownloadFragmentArgs implements NavArgs {
    public final Couple libPet;

    public DownloadFragmentArgs(Couple libPet) {
        this.libPet = libPet;
    }

    public Couple getLibPet() {
        return libPet;
    }

    public static DownloadFragmentArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(DownloadFragmentArgs.class.getClassLoader());
        return new DownloadFragmentArgs((Couple) bundle.getParcelable("libPet"));
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("libPet", libPet);
        return bundle;
    }
}
