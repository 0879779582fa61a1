package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.IResponse

abstract class ApiResponse<I, O> : IResponse<I, O>
