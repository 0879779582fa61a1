/*
 * Specializes IData to nullable string-keyed maps producing a BaseModel.
 */
package com.stream.cz.app.repository.sp.data

import com.stream.cz.app.model.BaseModel
import com.stream.cz.app.repository.IData

interface SPData <O: BaseModel>: IData<Map<String, Any?>?, O> {}
