package com.dravetec.core.routing

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.dravetec.core.base_domain.model.Extras

/**
 * Opens screens: [createFragment] builds the fragment for a screen name, and [navigate] puts it
 * into a container, either the host activity's container (bound with [bindHost]) or the one the
 * caller names. Screens register as listeners to get router actions and events.
 */
abstract class Router {

    interface RouterListener {
        fun onAction(actionName: String, value: String? = null, extras: Extras? = null): Boolean
    }

    private val actionListeners = mutableListOf<RouterListener>()
    private var host: FragmentActivity? = null
    private var hostContainerId: Int = 0

    private val hostFragmentManager: FragmentManager? get() = host?.supportFragmentManager

    fun bindHost(activity: FragmentActivity, containerId: Int) {
        host = activity
        hostContainerId = containerId
    }

    fun unbindHost() {
        host = null
    }

    fun register(listener: RouterListener) {
        if (listener !in actionListeners) actionListeners.add(listener)
    }

    fun unregister(listener: RouterListener) {
        actionListeners.remove(listener)
    }

    fun getActionListeners(): List<RouterListener> = actionListeners.toList()

    fun sendEvent(value: String?, action: String, extras: Extras?) {
        getActionListeners().forEach { it.onAction(action, value, extras) }
    }

    /** Tells the listeners (the host among them) that [route] asks for [mode]. */
    fun setModalMode(route: String?, mode: String) {
        getActionListeners().forEach { it.onAction(mode, route) }
    }

    /** Returns null when a listener has consumed [action], so nothing is to be shown. */
    abstract fun createFragment(
        screenName: String,
        url: String?,
        action: String?,
        extras: Extras?,
        isModal: Boolean?,
        title: String?,
        subtitle: String?
    ): Fragment?

    /**
     * Shows [screenName] in [containerId] of [fragmentManager], by default the host's container.
     * Replace swaps the screen on top; Add and Modal put the screen on top; the other targets
     * replace the shown screen. Every screen but the first one in a container goes on the back
     * stack.
     */
    fun navigate(
        screenName: String,
        url: String?,
        target: RouteTarget = RouteTarget.Default,
        fragmentManager: FragmentManager? = null,
        containerId: Int? = null,
        action: String? = null,
        extras: Extras? = null,
        isModal: Boolean? = null,
        title: String? = null,
        subtitle: String? = null,
    ) {
        val fragment = createFragment(screenName, url, action, extras, isModal, title, subtitle) ?: return
        val manager = fragmentManager ?: hostFragmentManager ?: return
        val id = containerId ?: hostContainerId
        // Earlier navigations must have landed before the container is checked for a screen.
        manager.executePendingTransactions()
        val hasScreen = manager.findFragmentById(id) != null
        // Replace takes the place of the screen on top, so back leads to the one below it.
        val replacesTop = target == RouteTarget.Replace && manager.backStackEntryCount > 0
        if (replacesTop) manager.popBackStack()
        manager.beginTransaction().apply {
            when (target) {
                RouteTarget.Add, RouteTarget.Modal -> add(id, fragment, screenName)
                else -> replace(id, fragment, screenName)
            }
            if (hasScreen && (target != RouteTarget.Replace || replacesTop)) addToBackStack(screenName)
        }.commit()
    }

    fun isOnRootScreen(fragmentManager: FragmentManager): Boolean = fragmentManager.backStackEntryCount == 0

    /** True while no screen is stacked over the host's container. */
    fun isInContainer(): Boolean = (hostFragmentManager?.backStackEntryCount ?: 0) == 0

    fun isScreenOpen(fragmentManager: FragmentManager?): Boolean = (fragmentManager?.backStackEntryCount ?: 0) > 0

    fun canPopBack(): Boolean = !isInContainer()

    fun popBackStack() {
        hostFragmentManager?.takeUnless { it.isStateSaved }?.popBackStack()
    }

    /** Goes one screen back in the host; false when it is already on its root screen. */
    fun navigateBack(): Boolean = navigateBack(hostFragmentManager, hostContainerId)

    fun navigateBack(fragmentManager: FragmentManager?, containerId: Int): Boolean {
        val manager = fragmentManager ?: return false
        if (manager.backStackEntryCount == 0 || manager.isStateSaved) return false
        manager.popBackStack()
        return true
    }

    fun popChild(fragmentManager: FragmentManager, containerId: Int) {
        navigateBack(fragmentManager, containerId)
    }

    /** Removes the screen shown in [containerId], going back when it came from the back stack. */
    fun closeScreen(fragmentManager: FragmentManager?, containerId: Int) {
        val manager = fragmentManager ?: return
        if (manager.isStateSaved) return
        if (!navigateBack(manager, containerId)) {
            manager.findFragmentById(containerId)?.let { manager.beginTransaction().remove(it).commit() }
        }
    }

    /** Pops every screen stacked over the root screen of [containerId]. */
    fun navigateToContainer(fragmentManager: FragmentManager?, containerId: Int) {
        val manager = fragmentManager ?: return
        if (manager.backStackEntryCount > 0 && !manager.isStateSaved) {
            manager.popBackStack(manager.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }
}
