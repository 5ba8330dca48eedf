package com.dravetec.core.environment

/** The environment the core services run against; provided from the core module. */
class EnvironmentConfig
