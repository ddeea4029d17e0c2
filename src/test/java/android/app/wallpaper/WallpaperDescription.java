// The host's part: Robolectric 4.18.1's ShadowWallpaperManager names this class of SDK 36 in its
// method signatures, and SDK 35 lacks it, so WallpaperManager cannot load without it. Never used.
package android.app.wallpaper;

/**
 * It declares no members; only the type name has to resolve.
 */
public final class WallpaperDescription {
}
