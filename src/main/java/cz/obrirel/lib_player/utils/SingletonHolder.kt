/*
 * Lazily builds a single T from the argument of the first getInstance call, using double-checked
 * locking; arguments on later calls are ignored.
 */
package cz.obrirel.lib_player.utils

class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val current = instance
        if (current != null) {
            return current
        }

        return synchronized(this) {
            val checked = instance
            if (checked != null) {
                checked
            } else {
                val created = creator!!(arg)
                instance = created
                // Dropping the creator releases whatever it captured, since it is never called
                // again.
                creator = null
                created
            }
        }
    }
}
