// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): no native player here; loading the
// libraries only records that it was asked.
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {
    public static boolean librariesLoaded;

    /**
     * The loader is ignored and no native library is loaded, unlike ijkplayer, which loads its
     * libraries through the loader.
     */
    public static void loadLibrariesOnce(IjkLibLoader loader) {
        librariesLoaded = true;
    }
}
