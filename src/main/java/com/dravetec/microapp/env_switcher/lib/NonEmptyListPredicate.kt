/*
 * Rx filter predicate that passes an environment list only when it has at least one entry.
 */
package com.dravetec.microapp.env_switcher.lib

import com.dravetec.core.base_domain.model.config.switcher.Environment
import io.reactivex.rxjava3.functions.Predicate

internal object NonEmptyListPredicate : Predicate<List<Environment>> {
    override fun test(environments: List<Environment>): Boolean {
        return environments.isNotEmpty()
    }
}
