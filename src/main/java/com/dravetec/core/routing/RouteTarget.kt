package com.dravetec.core.routing

/** Where [Router.navigate] puts a screen. */
enum class RouteTarget {
    Default, ChildFragment, Standalone, Modal, Add, Replace;

    companion object {
        @JvmField
        val ChildFragmentTarget = ChildFragment
    }
}
