/*
 * Plain mutable holder for an optional media item and stat config, plus a volatile preloadingSpl
 * flag.
 */
package cz.obrirel.lib_player.core

import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.stats.PlayerStatConfig

class LazyFuture {

    @Volatile
    var preloadingSpl:Boolean = false

    var mFutureMedia: PlayerMedia? = null
    var mFutureStatConfig: PlayerStatConfig? = null

}
