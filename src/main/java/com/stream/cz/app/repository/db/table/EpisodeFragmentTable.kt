/*
 * Immutable row record for an episode fragment; only id, state and publish are non-null, and
 * data-class equality compares every field.
 */
package com.stream.cz.app.repository.db.table

data class EpisodeFragmentTable(
    val id: String,
    val dotId: String?,
    val duration: Int?,
    val name: String?,
    val namePrefix: String?,
    val state: Int,
    val spl: String?,
    val img: String?,
    val origin: String?,
    val originUrl: String?,
    val perex: String?,
    val publish: String,
    val urlName: String?,
    val expiration: Int?,
    val downloadTime: Int?
): DbTable
