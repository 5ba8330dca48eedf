package com.dravetec.compose_base.network.data.models

/** Base sealed class for request bodies */
sealed  class RequestBody {
    object EmptyBody : RequestBody()

    /**
     * Internal constructors mean other modules cannot build ValueBody or MutableBody directly.
     */
    class ValueBody<T> internal constructor(internal val value: T) : RequestBody()

    /** A mutable request body */
    class MutableBody<T> internal constructor() : RequestBody() {
        internal var value: T? = null
    }
}
