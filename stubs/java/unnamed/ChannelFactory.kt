// Stand-in for kotlinx.coroutines internals (written from the callers, handing on to
// kotlinx-coroutines-core): an owner's numbered slots, each a deferred value.
package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class ChannelFactory {
    private val slots = ConcurrentHashMap<Int, CompletableDeferred<Any?>>()

    /** The deferred value of the given slot, made on first use. */
    fun channelOf(slot: Int): CompletableDeferred<Any?> = slots.computeIfAbsent(slot) { CompletableDeferred() }

    companion object {
        /** The slots of the owner (the owner holds them itself). */
        @JvmStatic
        fun slotsOf(owner: ChannelFactory): ChannelFactory = owner
    }
}

/**
 * Awaits the value for compiled code: returns it when ready, else the suspension marker, and
 * resumes the continuation with it later.
 */
fun Deferred<Any?>.await(continuation: Continuation<Any?>): Any? =
        suspend { await() }.startCoroutineUninterceptedOrReturn(continuation)
