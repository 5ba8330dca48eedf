package com.dravetec.data.local.message.cache

/**
 * A messages cache; the messages come from the bundled assets, so it declares no calls.
 */
interface MessageCacheApi
