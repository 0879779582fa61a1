package cz.obrirel.stats.utils

/**
 * Params of an event, by name.
 */
class Data : HashMap<String, Any?>()
