package com.dravetec.core.exceptions

import kotlin.reflect.KClass

/** The signed-in user is not of the type the operation needs. */
class InvalidUserTypeException(expected: KClass<*>, actual: Any?) :
    Exception("Expected ${expected.simpleName}, got ${actual?.let { it::class.simpleName }}")
