/*
 * Base holder keeping one read-only data value for its subclasses.
 */
package com.stream.cz.app.repository.db.row

abstract class BaseRows<I>(val data: I)
