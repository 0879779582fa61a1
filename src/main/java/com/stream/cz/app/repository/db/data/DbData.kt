/*
 * IData specialisation that marks data built from database results.
 */
package com.stream.cz.app.repository.db.data

import com.stream.cz.app.repository.IData

interface DbData<I, O> : IData<I, O>
