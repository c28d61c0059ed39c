/*
 * Forwards each element received from a scope's inner channel to this collector, then cancels the
 * channel when consume is set. Both normal completion and failure reach that cancel step.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

public suspend fun FlowCollector<Any?>.consumeEach(channel: ChannelCoroutineScope, consume: Boolean) {
    var cause: Throwable? = null
    try {
        val iterator = BufferIterator(channel.innerChannel)
        while (iterator.hasNext()) {
            // Take the element fetched by hasNext() and reset the slot
            val element = iterator.receiveResult
            // The sentinel still sits in the slot only if hasNext() has not stored a result.
            if (element === ChannelSymbols.NO_RECEIVE_RESULT) {
                throw IllegalStateException("`hasNext()` has not been invoked")
            }
            iterator.receiveResult = ChannelSymbols.NO_RECEIVE_RESULT
            // A closed marker is never emitted; the channel's receive exception ends the loop
            // instead.
            if (element === ChannelSymbols.CHANNEL_CLOSED) {
                throw iterator.source.receiveException()
            }
            emit(element)
        }
    } catch (e: Throwable) {
        cause = e
        throw e
    } finally {
        if (consume) {
            // Normal completion cancels with null. A non-cancellation failure is wrapped in a
            // CancellationException whose cause is the original error.
            val cancellation = cause?.let {
                it as? CancellationException
                        ?: CancellationException("Channel was consumed, consumer had failed").apply { initCause(it) }
            }
            channel.cancel(cancellation)
        }
    }
}
