package com.calravel.pma.common.di.holder

import java.lang.ref.WeakReference

/**
 * A [ComponentHolder] that keeps its component only through a weak reference, so the component is
 * built again from freshly provided dependencies once it has been collected.
 * @param holderName Name of the holder for debugging purposes
 * @param componentFactory Factory function to create the component from dependencies
 */
class WeakComponentHolder<
    Dependencies,
    Api : Any
    >(
    private val holderName: String,
    private val componentFactory: (Dependencies) -> Api
) : ComponentHolder<
    Dependencies,
    Api
    > {

    @Volatile
    private var componentWeakRef: WeakReference<Api>? = null

    private val lock = Any()

    @Volatile
    override var dependencyProvider: (() -> Dependencies)? = null

    override fun get(): Api {
        componentWeakRef?.get()?.let { return it }

        return synchronized(lock) {
            // This is checked again under the lock, because another thread may have built the
            // component while this one waited.
            componentWeakRef?.get()?.let { return@synchronized it }

            // get() throws IllegalStateException on every call until the provider is set.
            val provider = dependencyProvider ?: throw IllegalStateException(
                "Dependency provider is not set for $holderName. Assign it before calling get()."
            )
            val dependencies = provider()

            val component = componentFactory(dependencies)
            // The witness lives as long as this reference object stays in componentWeakRef.
            val witness = GcWitness()
            // Only a weak reference is stored, so callers must keep the Api strongly or a later
            // get() may rebuild it from new dependencies.
            componentWeakRef = ApiWeakReference(component, witness)
            println("[$holderName] Component created")
            component
        }
    }

    private inner class GcWitness {
        protected fun finalize() {
            println("[$holderName] Component garbage-collected")
        }
    }

    /**
     * [WeakReference] that also keeps a strong reference to [witness].
     */
    private class ApiWeakReference<T>(
        referent: T, private val witness: Any
    ) : WeakReference<T>(referent)

    internal fun clearForTesting() {
        /**
         * After this, the next get() builds a new component even if the old one is still
         * reachable.
         */
        componentWeakRef = null
    }
}
