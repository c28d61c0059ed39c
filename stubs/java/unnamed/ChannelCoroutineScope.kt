// Stand-in for kotlinx.coroutines internals (written from the callers, handing on to
// kotlinx-coroutines-core): a coroutine's channel, cancelled through kotlinx's own channel.
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ReceiveChannel

class ChannelCoroutineScope(val innerChannel: ReceiveChannel<Any?>) {

    /** Cancels the channel; a null cause cancels it normally. */
    fun cancel(cause: CancellationException?) {
        innerChannel.cancel(cause)
    }
}
