/*
 * Row holder carrying a list whose entries may be null.
 */
package com.stream.cz.app.repository.db.row

class RangeRows<I>(data: List<I?>): BaseRows<List<I?>>(data)
