package com.dravetec.core.message

/** The primary and the secondary messages file, in that order. */
data class MessagesResponse(val primary: LocalizationResponse, val secondary: LocalizationResponse)
