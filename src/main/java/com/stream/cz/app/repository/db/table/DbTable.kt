/*
 * Empty marker interface that table row classes such as EpisodeFragmentTable implement.
 */
package com.stream.cz.app.repository.db.table

interface DbTable
