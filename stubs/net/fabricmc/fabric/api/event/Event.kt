// Stand-in for Fabric API's event type; not Fabric API.
package net.fabricmc.fabric.api.event

/** An event whose invoker, made by [combine] from the listeners, calls them in the order registered. */
class Event<T>(combine: (List<T>) -> T) {
    private val listeners = mutableListOf<T>()
    private val invoker = combine(listeners)

    fun register(listener: T) {
        listeners += listener
    }

    fun invoker() = invoker
}
