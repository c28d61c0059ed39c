// Stand-in for kotlinx.coroutines internals (written from the callers, handing on to
// kotlinx-coroutines-core): the markers a BufferIterator keeps in its receive slot.
package unnamed

object ChannelSymbols {
    /** Nothing fetched since the last element was taken. */
    val NO_RECEIVE_RESULT: Any = Any()

    /** The channel was closed; its receive exception tells why. */
    val CHANNEL_CLOSED: Any = Any()
}
