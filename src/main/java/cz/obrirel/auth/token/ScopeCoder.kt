/*
 * Normalizes comma-separated scope strings through sets, so merging, removing and containment
 * checks ignore whitespace, blank items, duplicates and order.
 */
package cz.obrirel.auth.token

import kotlin.jvm.JvmStatic

object ScopeCoder {
    @JvmStatic
    fun decodeScopes(scopes: String): MutableSet<String> {
        // For example, " a, ,b,a" decodes to {a, b}, because blanks are dropped and the HashSet
        // keeps no duplicates and no order.
        return scopes.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toHashSet()
    }

    @JvmStatic
    fun encodeScopes(scopes: Set<String>): String {
        return scopes.map { it.trim() }.filter { it.isNotEmpty() }.joinToString(separator = ",")
    }

    @JvmStatic
    fun mergeScopes(scopes1: String, scopes2: String): String {
        return decodeScopes(scopes1).apply { addAll(decodeScopes(scopes2)) }.let {
            encodeScopes(it)
        }
    }

    fun removeScopes(sourceScopes: String, scopesToRemove: String): String {
        return decodeScopes(sourceScopes).minus(decodeScopes(scopesToRemove)).toMutableSet().let {
            encodeScopes(it)
        }
    }

    fun containsScopes(sourceScopes: String, checkedScopes: String): Boolean {
        // An empty checkedScopes decodes to an empty set, so the result is then true.
        return decodeScopes(sourceScopes).containsAll(decodeScopes(checkedScopes))
    }

    @JvmStatic
    fun sortScopes(scopes: String): String {
        // The output order is the iteration order of the decoded HashSet.
        return decodeScopes(scopes).let(::encodeScopes)
    }
}
