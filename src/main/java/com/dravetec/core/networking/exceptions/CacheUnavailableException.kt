package com.dravetec.core.networking.exceptions

import java.io.IOException

/** Offline, and the response is not in the cache either. */
class CacheUnavailableException(message: String) : IOException(message)
