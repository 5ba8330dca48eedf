/*
 * Builds a map of user metadata by requesting each AdobeParameter in turn through w on the access
 * enabler and taking the first matching status event. Events pass through two filters:
 * MetaDataResultFlow keeps only SetMetadataStatusEvent, and MetaDataStatusFlow keeps only those
 * whose key type is 3. Values flagged as encrypted go through RsaDecryptor, and each value is
 * stored under the parameter's adobeName. The command then resumes with success carrying whatever
 * was gathered.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

import android.util.Pair
import com.adobe.adobepass.accessenabler.api.l
import com.adobe.adobepass.accessenabler.models.MetadataKey
import com.adobe.adobepass.accessenabler.models.MetadataStatus
import com.dravetec.auth.mvpd.core.networkapi.AdobeParameter
import com.dravetec.core.auth.crypto.RsaDecryptor
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

/**
 * <b>Description</b>
 *
 * Get user meta data command implementation
 */
internal class GetUserMetaData(
    continuation: Continuation<Result<Map<String, String>>>,
    private val signatureGenerator: RsaDecryptor
) :
    ContinuationCommand<Map<String, String>>(continuation) {

    override suspend fun run(
        accessEnabler: l,
        events: Flow<AccessEvent>
    ) {
        val metaData = mutableMapOf<String, String>()
        // Parameters are handled one at a time: first() suspends each iteration before the next
        // parameter is requested.
        AdobeParameter.values().map { param ->
            metaDataStatus(metaDataResult(events))
                .also { accessEnabler.w(buildMetadataKey(param)) }
                .first().status?.let {
                    // A null status or a null value leaves that parameter out of the map, and a
                    // repeated adobeName overwrites the earlier entry.
                    it.readMetadataValue()?.let { value ->
                        metaData[param.adobeName] = value
                    }
                }
        }
        resumeSuccess(metaData)
    }


    /**
     * Encrypted results are decrypted from their string form. Unencrypted results are returned as
     * their plain string, or as null when there is no result.
     */
    private fun MetadataStatus.readMetadataValue(): String? =
        if (isEncrypted) {
            try {
                signatureGenerator.decrypt(userMetadataResult.toString())
            } catch (e: Exception) {
                // If decryption fails, the error is printed and the undecrypted text is stored in
                // its place.
                e.printStackTrace()
                userMetadataResult?.toString()
            }
        } else {
            userMetadataResult?.toString()
        }

    // metadata key type 3 requests user metadata
    private fun buildMetadataKey(param: AdobeParameter): MetadataKey =
        MetadataKey(3).apply {
            // The metadata name argument carries the parameter's adobeName, which is the same key
            // used in the result map.
            addArgument(Pair("user_metadata_name", param.adobeName))
        }

    private class MetaDataStatusCollector(
        private val downstream: FlowCollector<SetMetadataStatusEvent>
    ) : FlowCollector<SetMetadataStatusEvent> {

        /**
         * Events whose key is null, or whose key type is anything other than 3, are dropped.
         */
        override suspend fun emit(value: SetMetadataStatusEvent) {
            // Collect only when the user metadata key is emitted
            when (value.key?.key) {
                3 -> downstream.emit(value)
                else -> Unit
            }
        }
    }

    private class MetaDataStatusFlow(private val source: Flow<SetMetadataStatusEvent>) :
        Flow<SetMetadataStatusEvent> {

        override suspend fun collect(collector: FlowCollector<SetMetadataStatusEvent>) =
            source.collect(MetaDataStatusCollector(collector))
    }

    private fun metaDataStatus(source: Flow<SetMetadataStatusEvent>) =
        MetaDataStatusFlow(source)

    private class MetaDataResultCollector(
        private val downstream: FlowCollector<SetMetadataStatusEvent>
    ) : FlowCollector<AccessEvent> {

        // Only SetMetadataStatusEvent passes this filter, which narrows the stream so the key-type
        // filter can read the event's metadata fields.
        override suspend fun emit(value: AccessEvent) {
            // collect only metadata status events
            when (value) {
                is SetMetadataStatusEvent -> downstream.emit(value)
                else -> Unit
            }
        }
    }

    private class MetaDataResultFlow(private val source: Flow<AccessEvent>) :
        Flow<SetMetadataStatusEvent> {

        override suspend fun collect(collector: FlowCollector<SetMetadataStatusEvent>) =
            source.collect(MetaDataResultCollector(collector))
    }

    private fun metaDataResult(source: Flow<AccessEvent>) =
        MetaDataResultFlow(source)
}
