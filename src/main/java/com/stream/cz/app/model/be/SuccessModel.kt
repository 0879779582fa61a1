/*
 * Marks a model that carries an optional success flag.
 */
package com.stream.cz.app.model.be

interface SuccessModel {
    val success: Boolean?
}
