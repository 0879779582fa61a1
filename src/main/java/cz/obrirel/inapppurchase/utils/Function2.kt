/*
 * Two-argument merge function that callers can pass as a lambda.
 */
package cz.obrirel.inapppurchase.utils

fun interface Function2<T1, T2, R> {
    fun apply(t1: T1, t2: T2): R
}
