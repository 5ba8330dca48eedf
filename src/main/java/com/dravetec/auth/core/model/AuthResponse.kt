package com.dravetec.auth.core.model

/**
 * Marks the decoded payloads of the tokens.
 */
interface AuthResponse
