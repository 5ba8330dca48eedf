package com.dravetec.core.auth.model

/**
 * What the app knows about the user's access.
 */
interface AuthModel
