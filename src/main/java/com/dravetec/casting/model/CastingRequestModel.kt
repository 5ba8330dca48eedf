/*
 * Builds the request payload for a cast as a JSON object. Callers fill a Builder with flat values,
 * either through the chaining setters or by assigning its public vars, and then call build(). The
 * private constructor copies some of those values straight into top-level fields and folds the
 * rest into a nested CastingMetadata through the companion helpers. That metadata may hold a
 * CastingAuthData. toJsonObject serializes the finished instance with Gson and parses the result
 * back into an org.json JSONObject.
 */
package com.dravetec.casting.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import org.json.JSONObject

@Instrumented
data class CastingRequestModel constructor(
    @SerializedName("token")
    private val token: String? = null,
    @SerializedName("shortMediaToken")
    private val shortMediaToken: String? = null,
    @SerializedName("nid")
    private val nid: Int? = null,
    @SerializedName("accountId")
    private val accountId: String? = null,
    @SerializedName("videoId")
    private val videoId: String? = null,
    @SerializedName("playerId")
    private val playerId: String? = null,
    @SerializedName("playbackServiceUrl")
    private val playbackServiceUrl: String? = null,
    @SerializedName("livestreamId")
    private val livestreamId: String? = "",
    @SerializedName("meta")
    private val meta: CastingMetadata? = null,
    @SerializedName("analytics")
    private val analytics: AnalyticsData? = null,
) {
    /**
     * A new Gson is made on each call. Gson leaves out null fields by default, so unset values are
     * missing from the result rather than present as JSON null.
     */
    fun toJsonObject() = JSONObject(
        GsonInstrumentation.toJson(Gson(), this)
    )

    /**
     * Each setter returns the same builder, so calls can be chained. Fields from isLive onward
     * never reach a top-level key; they end up only inside meta.
     */
    class Builder {
        var token: String? = null
        var shortMediaToken: String? = null
        var nid: Int? = null
        var accountId: String? = null
        var videoId: String? = null
        var playerId: String? = null
        var playbackServiceUrl: String? = null
        var livestreamId: String? = null
        var analytics: AnalyticsData? = null
        var isLive: Boolean = false
        var adobeId: String? = null
        var bcAccountId: String? = null
        var networkCode: String? = null
        var deviceId: String? = null
        var shortname: String? = null
        var tenant: String? = null
        var platform: String? = null
        var concurrencyMonitoring: Boolean = false
        var hbaStatus: Boolean = false

        fun token(token: String?) = apply { this.token = token }
        fun shortMediaToken(shortMediaToken: String?) =
            apply { this.shortMediaToken = shortMediaToken }

        fun nId(nid: Int?) = apply { this.nid = nid }
        // This value does not become the top-level accountId. It is used only as the auth mvpd,
        // and only when adobeId is non-null.
        fun accountId(accountId: String?) = apply { this.accountId = accountId }
        fun videoId(videoId: String?) = apply { this.videoId = videoId }
        fun playerId(playerId: String?) = apply { this.playerId = playerId }
        fun playbackServiceUrl(playbackServiceUrl: String?) =
            apply { this.playbackServiceUrl = playbackServiceUrl }

        fun livestreamId(livestreamId: String?) = apply { this.livestreamId = livestreamId }
        fun analytics(analytics: AnalyticsData?) = apply { this.analytics = analytics }
        fun isLive(isLive: Boolean) = apply { this.isLive = isLive }
        fun adobeId(adobeId: String?) = apply { this.adobeId = adobeId }
        // Supplies the top-level accountId of the request.
        fun bcAccountId(bcAccountId: String?) = apply { this.bcAccountId = bcAccountId }
        fun networkCode(networkCode: String?) = apply { this.networkCode = networkCode }
        fun deviceId(deviceId: String?) = apply { this.deviceId = deviceId }
        fun shortname(shortname: String?) = apply { this.shortname = shortname }
        fun tenant(tenant: String?) = apply { this.tenant = tenant }
        fun platform(platform: String?) = apply { this.platform = platform }
        fun concurrencyMonitoring(concurrencyMonitoring: Boolean) =
            apply { this.concurrencyMonitoring = concurrencyMonitoring }
        fun hbaStatus(hbaStatus: Boolean) =
            apply { this.hbaStatus = hbaStatus }

        // The builder is not reset, so each call makes a new model from the values set so far.
        fun build(): CastingRequestModel {
            return CastingRequestModel(this)
        }
    }

    private constructor(builder: Builder) : this(
        token = builder.token,
        shortMediaToken = builder.shortMediaToken,
        nid = builder.nid,
        accountId = builder.bcAccountId,
        videoId = builder.videoId,
        playerId = builder.playerId,
        playbackServiceUrl = builder.playbackServiceUrl,
        livestreamId = builder.livestreamId,
        meta = createCastingMetadata(builder),
        analytics = builder.analytics
    )

    companion object {
        // Returns null when adobeId is null, which drops accountId, shortname,
        // concurrencyMonitoring and hbaStatus from the output. For example, adobeId "x" with
        // accountId unset gives resourceId "x", a null mvpd, and false for both flags.
        private fun createCastingAuthData(builder: Builder): CastingAuthData? {
            return builder.adobeId?.let { adobeId ->
                CastingAuthData(
                    resourceId = adobeId,
                    mvpd = builder.accountId,
                    selectedProvider = SelectedProvider(
                        shortname = builder.shortname,
                        concurrencyMonitoring = builder.concurrencyMonitoring,
                        hbaStatus = builder.hbaStatus
                    )
                )
            }
        }

        // Always returns a metadata object, so meta is present even on an empty builder, holding
        // at least isLive false.
        private fun createCastingMetadata(builder: Builder): CastingMetadata {
            return CastingMetadata(
                isLive = builder.isLive,
                auth = createCastingAuthData(builder),
                deviceId = builder.deviceId,
                networkCode = builder.networkCode,
                tenant = builder.tenant,
                platform = builder.platform
            )
        }
    }
}
