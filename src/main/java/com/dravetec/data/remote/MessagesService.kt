package com.dravetec.data.remote

/**
 * The messages client; messages are read from the bundled assets, so it declares no calls.
 */
interface MessagesService
