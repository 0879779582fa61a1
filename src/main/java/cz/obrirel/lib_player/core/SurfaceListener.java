/*
 * Callback with one method receiving a width and a height; ISurface.setListener accepts it.
 */
package cz.obrirel.lib_player.core;

public interface SurfaceListener {
    void onDimensResolved(int width, int height);
}
