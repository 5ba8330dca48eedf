package com.dravetec.components.cta.model

import com.dravetec.core.routing.NavigationRouteModel

/**
 * Where a click on a call to action leads.
 */
data class CtaAction(val navigationRoute: NavigationRouteModel?)
