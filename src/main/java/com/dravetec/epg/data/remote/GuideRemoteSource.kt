/*
 * Declares one suspending guide fetch per request window, returning an untyped result.
 */
package com.dravetec.epg.data.remote

interface GuideRemoteSource {

    suspend fun fetchGuide(filter: ChannelDataRequest): Any?
}
