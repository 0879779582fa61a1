/*
 * Row holder carrying a single value of any type I.
 */
package com.stream.cz.app.repository.db.row

class OneRow<I>(data: I): BaseRows<I>(data)
