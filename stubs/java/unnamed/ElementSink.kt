// Stand-in for kotlinx.coroutines internals (written from the callers, handing on to
// kotlinx-coroutines-core): the collector that consumeEach emits each received element to.
package unnamed

fun interface ElementSink {
    suspend fun emit(value: Any?)
}
