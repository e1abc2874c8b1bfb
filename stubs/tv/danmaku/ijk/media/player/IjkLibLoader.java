// Stand-in for ijkplayer (tv.danmaku.ijk.media.player): native library loader hook.
package tv.danmaku.ijk.media.player;

/**
 * This interface declares no loadLibrary method, unlike ijkplayer's, which the player calls for
 * each native library.
 */
public interface IjkLibLoader {
}
