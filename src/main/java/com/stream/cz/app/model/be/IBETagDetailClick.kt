/*
 * Adds only a urlName to the click contract, as HeaderDetailModel supplies.
 */
package com.stream.cz.app.model.be

interface IBETagDetailClick : IBEClick {
    val urlName: String?
}
