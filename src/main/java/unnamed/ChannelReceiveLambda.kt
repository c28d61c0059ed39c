/*
 * Suspending two-argument lambda that awaits the deferred channel kept at its slot in the owner's
 * slot table.
 */
package unnamed

import kotlin.coroutines.Continuation

internal class ChannelReceiveLambda(
        val owner: ChannelFactory,
        completion: Continuation<Any?>?,
        val slot: Int
) : SuspendingLambda(2, completion), (Any?, Any?) -> Any? {

    override fun invoke(scope: Any?, completion: Any?): Any? {
        // invokeWith builds a fresh instance, so each call runs with its own completion and
        // ignores the scope argument.
        return (invokeWith(completion as Continuation<Any?>?, scope) as ChannelReceiveLambda).invokeSuspend(Unit)
    }

    override fun invokeWith(completion: Continuation<Any?>?, receiver: Any?): Continuation<Any?> {
        return ChannelReceiveLambda(owner, completion, slot)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val channelDeferred = ChannelFactory.slotsOf(owner).channelOf(slot)
        return channelDeferred.await(this)
    }
}
