package com.dravetec.core.utils

/** Core helper provided from the core module; the host activity injects it. */
class CoreUtils2
