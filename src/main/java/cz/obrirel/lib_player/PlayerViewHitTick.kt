package cz.obrirel.lib_player

/**
 * Forwards a sleeper tick to the player event listeners.
 */
internal class PlayerViewHitTick(private val millis: Long) : (IPlayerEvents) -> Unit {
    /**
     * The millisecond value is fixed at construction and passed unchanged on every call.
     */
    override fun invoke(events: IPlayerEvents) {
        events.onSleeperTick(millis)
    }
}
