package com.dravetec.core.auth

/**
 * No resource was authorized for the user.
 */
class UnauthorizedException : AuthFailure()
