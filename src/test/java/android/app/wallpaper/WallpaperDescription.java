package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this class of a later Android; the SDK 35
 * android-all jar lacks it, so WallpaperManager can't load in tests without this empty stand-in.
 */
public final class WallpaperDescription {
}
