/*
 * Navigation arguments of WallpaperFragment: indexPage, the page the builder starts from.
 */
package wallpaper;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * Holds the indexPage argument. fromBundle reads it, with 0 when the key is absent, and toBundle
 * writes it under the same key, so a round trip keeps the value.
 */
public final class WallpaperFragmentArgs implements NavArgs {
    public final int indexPage;

    public WallpaperFragmentArgs(int indexPage) {
        this.indexPage = indexPage;
    }

    public int getIndexPage() {
        return indexPage;
    }

    public static WallpaperFragmentArgs fromBundle(Bundle bundle) {
        return new WallpaperFragmentArgs(bundle.getInt("indexPage", 0));
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("indexPage", indexPage);
        return bundle;
    }
}
