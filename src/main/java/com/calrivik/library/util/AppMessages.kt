package com.calrivik.library.util

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** App-wide messages, shown as snackbars by the navigation shell. */
object AppMessages {
    class Message(val text: String)

    private val _messages = MutableSharedFlow<Message>(extraBufferCapacity = 16)
    val messages: SharedFlow<Message> = _messages

    fun show(text: String) {
        _messages.tryEmit(Message(text))
    }
}
