package com.dravetec.data.remote

/** Marker for the remote auth source; callers name no members. */
interface AuthRemoteSource
