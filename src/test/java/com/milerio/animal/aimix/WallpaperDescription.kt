// Host: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class, which the SDK 35 jar lacks, so any
// WallpaperManager call fails with NoClassDefFoundError; this empty placeholder lets the shadow load.
package android.app.wallpaper

class WallpaperDescription
