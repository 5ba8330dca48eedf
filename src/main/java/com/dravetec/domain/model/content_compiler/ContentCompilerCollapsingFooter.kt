/*
 * Collapsible list footer: its current state plus buttons keyed by name for each state.
 */
package com.dravetec.domain.model.content_compiler

data class ContentCompilerCollapsingFooter(
    val listCollapsed: Boolean,
    val states: FooterStates?,
)

data class FooterStates(
    val collapsedState: Map<String, Button2>?,
    val expandedState: Map<String, Button2>?,
)
