/*
 * Describes one selectable environment, with its config URL, alias and default flag.
 */
package com.dravetec.core.base_domain.model.config.switcher

data class Environment (
    val name: String?,
    val configUrl: String?,
    val alias: String?,
    val default: Boolean
)
