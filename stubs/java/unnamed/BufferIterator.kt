// Stand-in for kotlinx.coroutines internals (written from the callers, handing on to
// kotlinx-coroutines-core): an iterator over a channel that keeps the fetched element in a slot.
package unnamed

import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.ReceiveChannel

class BufferIterator(val source: ReceiveChannel<Any?>) {
    var receiveResult: Any? = ChannelSymbols.NO_RECEIVE_RESULT

    /**
     * Waits for the next element and keeps it in receiveResult. A closed channel leaves
     * CHANNEL_CLOSED there and answers false, or true when it was closed with a cause.
     */
    suspend fun hasNext(): Boolean {
        val result = source.receiveCatching()
        receiveResult = if (result.isClosed) ChannelSymbols.CHANNEL_CLOSED else result.getOrNull()
        return !result.isClosed || result.exceptionOrNull() != null
    }
}

/** The exception receiving from this closed channel throws: its close cause, if any. */
fun ReceiveChannel<*>.receiveException(): Throwable =
        tryReceive().exceptionOrNull() ?: ClosedReceiveChannelException("Channel was closed")
