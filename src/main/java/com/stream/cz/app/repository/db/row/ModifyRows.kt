/*
 * Row holder specialised to carry one Int as its data.
 */
package com.stream.cz.app.repository.db.row

class ModifyRows(data: Int): BaseRows<Int>(data)
