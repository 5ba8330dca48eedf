package com.dravetec.data.remote

/** Marker for the token refresh service; callers name no members (the refresh itself is M15AuthRepository.fetchToken). */
interface TokenRefreshService
