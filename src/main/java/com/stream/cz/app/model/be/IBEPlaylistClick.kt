/*
 * Extends the click contract with image, urlName and origin details for playlist items.
 */
package com.stream.cz.app.model.be

interface IBEPlaylistClick : IBEClick {
    val image: ImgModel?
    val urlName: String?
    val originSquareImage: ImgModel?
    val originName: String?
}
