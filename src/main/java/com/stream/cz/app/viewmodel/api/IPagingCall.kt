/*
 * Holds a paging call's offset, its more-pages flag and its message-type state.
 */
package com.stream.cz.app.viewmodel.api

import com.stream.cz.app.model.be.MessageModel

interface IPagingCall {
    var offset: Int
    var hasNext: Boolean
    @MessageModel.Companion.MessageType
    var state: Int
}
