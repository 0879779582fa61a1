/*
 * Enumerates three auth method constants: Bearer and two cookie variants.
 */
package cz.obrirel.auth

enum class SznAuthMethod {
    Bearer,
    DsCookie,
    LsdsCookie
}
