/*
 * Checks consumeEach, which a FlowCollector runs over a ChannelCoroutineScope, and
 * ChannelReceiveLambda, which reads slots made by ChannelFactory. scopeOf wraps each channel in a
 * delegating ReceiveChannel that records every cancel cause in cancels and then cancels the real
 * channel. JUnit makes a new test instance for each test, so cancels starts empty in each test.
 */
package unnamed

import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

/** The coroutine channel helpers, on channels and values made for each job. */
class ChannelHelpersTest {
    /**
     * One entry per cancel call, with its cause, which may be null.
     */
    private val cancels = ArrayList<CancellationException?>()

    /** A scope over the channel that records each cancel. */
    private fun scopeOf(channel: Channel<Any?>) = ChannelCoroutineScope(object : ReceiveChannel<Any?> by channel {
        override fun cancel(cause: CancellationException?) {
            cancels.add(cause)
            // Forwarding keeps the wrapped channel actually cancelled, which the failure test
            // relies on.
            channel.cancel(cause)
        }
    })

    @Test
    fun consumeEachEmitsEveryElementInOrderUntilClose() = runBlocking {
        val got = ArrayList<Any?>()
        // The same elements must come through with consume false and then true; per the check at
        // the end, only the true run cancels, once, with a null cause after the normal close.
        for (consume in listOf(false, true)) {
            val channel = Channel<Any?>()
            launch {
                // A null element must be passed through like any other value.
                listOf(1, null, "three").forEach { channel.send(it) }
                channel.close()
            }
            FlowCollector<Any?> { got.add(it) }.consumeEach(scopeOf(channel), consume)
        }
        assertEquals(listOf(1, null, "three", 1, null, "three"), got)
        assertEquals(listOf<CancellationException?>(null), cancels)
    }

    @Test
    fun consumeEachRethrowsSinkFailuresAndCloseCauses() {
        val failure = IllegalStateException("sink failed")
        // UNLIMITED lets trySend buffer both elements with no receiver waiting.
        val failing = Channel<Any?>(Channel.UNLIMITED).apply { trySend(1); trySend(2) }
        assertSame(failure, assertThrows(IllegalStateException::class.java) {
            runBlocking { FlowCollector<Any?> { throw failure }.consumeEach(scopeOf(failing), true) }
        })
        // The cancel made on a sink failure carries that failure as its cause.
        assertSame(failure, cancels.single()!!.cause)
        // The cancel discards the buffered 2, so nothing is left to receive.
        assertNull(failing.tryReceive().getOrNull())

        val cause = IOException("closed")
        val closed = Channel<Any?>(Channel.UNLIMITED).apply { trySend(1); close(cause) }
        val got = ArrayList<Any?>()
        assertSame(cause, assertThrows(IOException::class.java) {
            // The buffered 1 is still emitted before the close cause is rethrown.
            runBlocking { FlowCollector<Any?> { got.add(it) }.consumeEach(scopeOf(closed), false) }
        })
        assertEquals(listOf<Any?>(1), got)
    }

    @Test
    fun receiveLambdaReturnsTheSlotValueOrResumesWithIt() {
        val owner = ChannelFactory()
        var resumed: Result<Any?>? = null
        val completion = Continuation<Any?>(EmptyCoroutineContext) { resumed = it }
        // Slot 0 is completed before invoke, so its value is returned directly.
        owner.channelOf(0).complete("ready")
        assertEquals("ready", ChannelReceiveLambda(owner, null, 0).invoke(Unit, completion))
        // Slot 1 is still open, so invoke suspends and the continuation has not been resumed yet.
        assertSame(COROUTINE_SUSPENDED, ChannelReceiveLambda(owner, null, 1).invoke(Unit, completion))
        assertNull(resumed)
        owner.channelOf(1).complete("later")
        // Completing the slot later resumes the suspended call with a successful result.
        assertEquals(Result.success<Any?>("later"), resumed)
    }
}
