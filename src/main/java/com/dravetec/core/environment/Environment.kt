/*
 * Names the two environments the core services can run against.
 */
package com.dravetec.core.environment

enum class Environment { Primary, Secondary }
