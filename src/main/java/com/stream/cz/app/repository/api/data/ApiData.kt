/*
 * Shared base that ties each API adapter's input type to a BaseModel output type.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.BaseModel
import com.stream.cz.app.repository.IData

abstract class ApiData<I, O : BaseModel> : IData<I, O>
