/*
 * A base type with two type parameters and no members.
 */
package com.dravetec.core.base_domain.usecase

abstract class BooleanUseCase<in Params, out T>
