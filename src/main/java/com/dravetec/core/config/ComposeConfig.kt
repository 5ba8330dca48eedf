package com.dravetec.core.config

/** Settings of the compose-based parts; the app passes it within [LocalAppConfig]. */
class ComposeConfig
