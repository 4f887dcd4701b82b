/*
 * Queues user-facing text messages in an unbounded channel and exposes them as a flow that hands
 * each message to a single collector.
 */
package com.calrivik.library.util

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/** App-wide user messages; MainNavigation shows each one in the snackbar. */
object AppMessages {
    class Message(val text: String)

    private val channel = Channel<Message>(Channel.UNLIMITED)

    /** Each message is delivered once, to one collector, in the order shown. */
    val messages: Flow<Message> = channel.receiveAsFlow()

    fun show(text: String) {
        /**
         * With an unlimited buffer, trySend never waits for room, so show returns at once without
         * suspending.
         */
        channel.trySend(Message(text))
    }
}
