// Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 type in a
// method signature, and on SDK 35 (whose android-all lacks it) WallpaperManager then fails to load.
// With the type present the shadow resolves and WallpaperManager works; nothing calls it.
package android.app.wallpaper;

/**
 * Final and empty: the default constructor is its only member.
 */
public final class WallpaperDescription {
}
