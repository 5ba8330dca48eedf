package com.dravetec.data.remote.api

/** No call goes through this client. */
interface CompilerApi
