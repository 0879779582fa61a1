/*
 * Row holder fixed to carry a list of Long values.
 */
package com.stream.cz.app.repository.db.row

class InsertRows(data: List<Long>): BaseRows<List<Long>>(data)
