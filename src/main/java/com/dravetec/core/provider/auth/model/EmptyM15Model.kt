/*
 * A singleton M15Model with no properties of its own.
 */
package com.dravetec.core.provider.auth.model

object EmptyM15Model : M15Model
