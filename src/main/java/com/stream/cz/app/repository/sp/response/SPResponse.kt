/*
 * Binds IResponse to a nullable string-keyed map as input and an SPData result.
 */
package com.stream.cz.app.repository.sp.response

import com.stream.cz.app.repository.IResponse
import com.stream.cz.app.repository.sp.data.SPData

interface SPResponse<O: SPData<*>>: IResponse<Map<String, Any?>?, O>
