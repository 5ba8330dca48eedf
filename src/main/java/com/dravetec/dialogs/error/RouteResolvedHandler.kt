/*
 * Callback that reads the params' shouldResolveRoute flag when invoked, not when built. If the
 * flag is set, it navigates the ErrorDialogFragment to the stored route. Otherwise it dismisses
 * the dialog through ErrorDialogFragment's dismissDialog.
 */
package com.dravetec.dialogs.error

import com.dravetec.core.routing.NavigationRouteModel

internal class RouteResolvedHandler(
    private val params: ErrorDialogFragment.Params,
    private val fragment: ErrorDialogFragment,
    private val model: NavigationRouteModel
) : (NavigationRouteModel) -> Unit {
    override fun invoke(model: NavigationRouteModel) {
        // Navigates with the route captured at construction, not the argument.
        if (params.shouldResolveRoute) {
            ErrorDialogFragment.navigateToRoute(fragment, this.model)
        } else {
            ErrorDialogFragment.dismissDialog(fragment)
        }
    }
}
