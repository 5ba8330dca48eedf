package com.dravetec.core.auth

/**
 * The user holds no subscription.
 */
class SubscriptionNotFoundException : Exception()
