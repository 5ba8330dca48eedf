/*
 * Forwards app analytics callbacks to the mParticle SDK as screen views, custom events and
 * identity changes, after the base AnalyticsEvent handler has run for each call. Every override
 * launches its work on the injected scope and IO dispatcher, so SDK calls run off the caller's
 * thread. A lazily built state flow turns auth session changes into a UserInfo snapshot, whose
 * fields fill both the shared parameter map from buildBaseParams and the mParticle user
 * attributes. The last seen URL and page type are kept between screen views and used as fallbacks.
 * Identity sync waits until configsAndAuthLoaded has set both ready flags, then compares the
 * snapshot with the SDK's current user and picks a modify, logout or login.
 */
package com.dravetec.analytics.m_partical

import com.dravetec.analytics.di.AnalyticsKoinComponent
import com.dravetec.core.analytics.AnalyticsEvent
import com.dravetec.core.analytics.event_bus.AnalyticsEventBus
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.ClickAction
import com.dravetec.core.analytics.model.LoginAction
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.core.provider.auth.model.AmcPlusMvpdUser
import com.dravetec.core.provider.auth.model.AmcPlusNativeUser
import com.dravetec.core.provider.auth.model.TveMvpdUser
import com.dravetec.core.provider.auth.model.UnAuthUser
import com.dravetec.core.utils.Logger
import com.mparticle.MParticle
import com.mparticle.identity.IdentityApiRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Takes an optional next handler that is passed straight to the AnalyticsEvent constructor, and
 * gets its dependencies through AnalyticsKoinComponent.
 */
class MParticleAnalytics(nextAnalytics: AnalyticsEvent? = null) : AnalyticsEvent(nextAnalytics), AnalyticsKoinComponent {
    /**
     * Snapshot of the signed-in user. The "none" defaults are the sentinel that checkUserIdentity
     * filters out with takeIf, so an absent id must stay exactly "none" for the identity logic to
     * treat it as missing.
     */
    private data class UserInfo(
        val isSignedIn: Boolean,
        val mvpdUserId: String = "none",
        val mvpdUpstreamUserId: String = "none",
        val mvpdName: String = "none",
        val amcPlusUserId: String = "none",
        val amcPlusProfileId: String = "none",
        val entitlements: List<String> = listOf("unauth"),
    )

    /**
     * Koin resolves these delegates on first access, not at construction time.
     */
    private val appConfig by inject<LocalAppConfig>()
    private val subscriptionConfig by inject<RemoteAppConfig>()
    private val authRepository by inject<M15Auth>()
    private val eventBus: AnalyticsEventBus by inject()
    /**
     * The dispatcher and the scope are looked up with the same qualifier, the simple class name
     * "MParticleAnalytics", so the module must bind both types under that name.
     */
    private val ioDispatcher: CoroutineDispatcher by inject(named(MParticleAnalytics::class.java.simpleName))
    private val scope: CoroutineScope by inject(named(MParticleAnalytics::class.java.simpleName))
    /**
     * Built on first read, and Eagerly starts collecting in scope right away. Until the session
     * flow emits, readers see the default UserInfo with isSignedIn false, ids "none" and
     * entitlements ["unauth"]. Kotlin's default synchronized lazy mode means concurrent first
     * reads from IO coroutines still build only one flow.
     */
    private val userStateFlow: StateFlow<UserInfo> by lazy {
        authRepository
            .observeSessionChanges()
            .map { user ->
                when (user) {
                    is AmcPlusNativeUser -> {
                        // Native users leave the MVPD fields at "none", so checkUserIdentity sees
                        // only an AMC+ id for them.
                        val entitlements = user.authState.entitlements
                        UserInfo(
                            isSignedIn = true,
                            amcPlusUserId = user.displayName,
                            amcPlusProfileId = user.profileId.toString(),
                            entitlements = entitlements,
                        )
                    }

                    is AmcPlusMvpdUser -> {
                        val entitlements = user.authState.entitlements
                        // Only this branch fills both id families. checkUserIdentity checks the
                        // AMC+ id before the MVPD id, so that path wins for these users.
                        UserInfo(
                            isSignedIn = true,
                            amcPlusUserId = user.displayName.toString(),
                            amcPlusProfileId = user.profileId.toString(),
                            mvpdUserId = user.email,
                            mvpdName = user.mvpdProviderName,
                            entitlements = entitlements,
                        )
                    }

                    is TveMvpdUser -> {
                        val entitlements = user.authState.entitlements
                        // TVE users have only MVPD fields. amcPlusUserId stays "none", which
                        // routes them to the MVPD-only cases in checkUserIdentity.
                        UserInfo(
                            isSignedIn = true,
                            mvpdUserId = user.email,
                            mvpdName = user.mvpdProviderName,
                            entitlements = entitlements,
                        )
                    }

                    is UnAuthUser -> {
                        val entitlements = user.authState.entitlements
                        // Keeps the session's own entitlements instead of the ["unauth"] default,
                        // so auth_state follows whatever list the repository reports.
                        UserInfo(
                            isSignedIn = false,
                            entitlements = entitlements,
                        )
                    }
                }
            }.stateIn(
                scope = scope,
                started = SharingStarted.Eagerly,
                initialValue = UserInfo(isSignedIn = false)
            )
    }

    /**
     * Shared between coroutines. screenViewEvent writes these, and buildBaseParams and
     * updateUserAttributes read them as fallbacks.
     */
    private var lastUrl: String? = null
    private var lastPageType: String? = null

    /**
     * Both flags start false and only configsAndAuthLoaded sets them, so checkUserIdentity returns
     * early before that call.
     */
    private var authReady = false
    private var configsLoaded = false

    override fun focusStayDelay(
        metadata: AnalyticsMetadataModel,
        isNavigationEvent: Boolean,
        rowPosition: Int?,
        columnPosition: Int?,
    ) {
        super.focusStayDelay(metadata, isNavigationEvent, rowPosition, columnPosition)
        // The list focus event and the nav event are independent checks, so one focus can log
        // both, list first.
        scope.launch(ioDispatcher) {
            if (isNavigationEvent) {
                logListInteractEvent(metadata, rowPosition, columnPosition)
            }
            if (metadata.isNavigation == true) {
                logNavEvent(metadata, ClickAction.FOCUS)
            }
        }
    }

    /**
     * Configs and auth are both loaded here, so both flags checkUserIdentity requires are set.
     */
    override fun configsAndAuthLoaded() {
        super.configsAndAuthLoaded()
        // The flags are set inside the same coroutine that then runs checkUserIdentity, so the
        // check always sees them as true.
        scope.launch(ioDispatcher) {
            configsLoaded = true
            authReady = true
            checkUserIdentity()
        }
    }

    override fun amcnLogin(email: String?) {
        super.amcnLogin(email)
        scope.launch(ioDispatcher) {
            // The parameters are captured before the login request, so they reflect the user
            // snapshot at call time. The event itself is logged only once the login succeeds,
            // after the attributes are refreshed.
            val eventParams = buildBaseParams().apply {
                // A null email leaves account_email out of the map rather than writing "none".
                email?.let { this["account_email"] = it }
            }
            MParticle.getInstance()?.Identity()?.login(
                buildEmailRequest(email)
            )?.addSuccessListener {
                updateUserAttributes()
                MParticle.getInstance()?.logEvent(MParticleEvent.ACCOUNT_SIGN_IN.getMPEvent(eventParams))
            }
        }
    }

    override fun mvpdLogin(action: LoginAction) {
        super.mvpdLogin(action)
        // The allowed set is ACTIVE, TEMP_PASS and SSO. Any other action only produces a warning,
        // and the flow below still continues.
        scope.launch(ioDispatcher) {
            if (!isActionAllowed(
                    action,
                    setOf(LoginAction.ACTIVE, LoginAction.TEMP_PASS, LoginAction.SSO)
                )
            ) {
                Logger.logWarning(
                    CoroutineScope::class.java.simpleName,
                    "$action not allowed for mvpdLogin"
                )
            }
            // The login request uses the MVPD ids. In contrast to amcnLogin, the parameters are
            // built inside the success listener, so adobe_id is read from the snapshot at the
            // moment of success.
            MParticle.getInstance()?.Identity()?.login(buildUserRequest())
                ?.addSuccessListener {
                    updateUserAttributes()
                    val eventParams = buildBaseParams().apply {
                        this["adobe_id"] = userStateFlow.value.mvpdUserId
                        this["label"] = action.actionName
                    }
                    MParticle.getInstance()?.logEvent(MParticleEvent.MVPD_LOGIN.getMPEvent(eventParams))
                }
        }
    }

    override fun screenViewEvent(feedItemAnalyticsMetaData: AnalyticsMetadataModel?, screenName: String?) {
        super.screenViewEvent(feedItemAnalyticsMetaData, screenName)

        scope.launch(ioDispatcher) {
            // Runs before the attribute update and the parameter build, so last_url and
            // last_page_type already describe this screen. With null metadata and screenName
            // "Home", page_type then resolves to "Home" through lastPageType.
            updateLastPageInfo(feedItemAnalyticsMetaData, screenName)
            updateUserAttributes()
            val params = buildBaseParams(feedItemAnalyticsMetaData).apply { addContentParams(feedItemAnalyticsMetaData,this) }
            // The screen name falls back from screenName to the metadata page type and then to
            // "none".
            MParticle.getInstance()?.logScreen((screenName ?: feedItemAnalyticsMetaData?.pageType.orNone()), params)
        }
    }

    override fun clickEventsProcessing(
        metadata: AnalyticsMetadataModel,
        isNavigationEvent: Boolean,
        rowPosition: Int?,
        columnPosition: Int?,
    ) {
        super.clickEventsProcessing(metadata, isNavigationEvent, rowPosition, columnPosition)
        // A generic click event is always logged. Playback, list, nav and watchlist events are
        // each added on top when their own flag is set, so one click can produce several events.
        scope.launch(ioDispatcher) {
            logClickEvent(metadata)
            if (metadata.isPlayback == true)
                logPlayEvent(metadata)
            if (isNavigationEvent)
                logListClickEvent(metadata, rowPosition, columnPosition)
            if (metadata.isNavigation == true)
                logNavEvent(metadata, ClickAction.CLICK)
            if (metadata.isWatchlistButton == true)
                logWatchlistEvent(metadata)
        }
    }


    override fun mvpdPrompt(action: LoginAction) {
        super.mvpdPrompt(action)
        scope.launch(ioDispatcher) {
            // Only VIDEO_PLAY and SIGN_IN_BUTTON are expected here. Any other action is logged as
            // a warning, but the prompt event is still sent.
            if (!isActionAllowed(
                    action,
                    setOf(LoginAction.VIDEO_PLAY, LoginAction.SIGN_IN_BUTTON)
                )
            ) {
                Logger.logWarning(
                    CoroutineScope::class.java.simpleName,
                    "$action not allowed for mvpdPrompt"
                )
            }
            val eventParams = buildBaseParams().apply {
                this["label"] = action.actionName
            }
            MParticle.getInstance()?.logEvent(MParticleEvent.MVPD_PROMPT.getMPEvent(eventParams))
        }
    }

    /**
     * Null becomes "-1", so a missing row logs "-1" while row 2 logs "2".
     */
    private fun <T : Number> formatNumber(number: T?): String = number?.toString() ?: "-1"

    /**
     * A null action is never contained in the set, so it counts as not allowed.
     */
    private fun isActionAllowed(t: LoginAction?, actions: Set<LoginAction>) = actions.contains(t)

    private fun String?.orNone(): String = this ?: "none"

    private fun logClickEvent(model: AnalyticsMetadataModel) {
        val params = buildBaseParams(model).apply {
            addContentParams(model, this)
            this["category"] = model.componentName.orNone()
            this["action"] = model.action.orNone()
            this["label"] = model.label.orNone()
            this["clickthrough_url"] = model.clickthroughUrl.orNone()
            this["item_name"] = model.itemText.orNone()
            this["element_name"] = model.elementType.orNone()
            // The node id is parsed as a Long first. "123" logs "123", while a non-numeric or
            // missing id logs "-1".
            this["node_id"] = formatNumber(model.nId?.toLongOrNull())
        }

        MParticle.getInstance()?.logEvent(MParticleEvent.CLICK.getMPEvent(params))
    }

    private fun logListClickEvent(model: AnalyticsMetadataModel, rowPosition: Int?, columnPosition: Int?) {
        val params = buildBaseParams(model).apply {
            addContentParams(model, this)
            this["category"] = model.listMode.orNone()
            this["label"] = model.listTitle.orNone()
            this["clickthrough_url"] = model.clickthroughUrl.orNone()
            // position comes from the model, while row and column come from the caller's grid
            // coordinates.
            this["position"] = formatNumber(model.position)
            this["row"] = formatNumber(rowPosition)
            this["column"] = formatNumber(columnPosition)
        }
        MParticle.getInstance()?.logEvent(MParticleEvent.LIST_CLICK.getMPEvent(params))
    }

    private fun logListInteractEvent(model: AnalyticsMetadataModel, rowPosition: Int?, columnPosition: Int?) {
        val params = buildBaseParams(model).apply {
            addContentParams(model, this)
            this["category"] = model.listMode.orNone()
            this["label"] = model.listTitle.orNone()
            // The action is fixed to the focus name because this is only reached from
            // focusStayDelay.
            this["action"] = NavigationAction.FOCUS.getActionName()
            this["position"] = formatNumber(model.position)
            this["row"] = formatNumber(rowPosition)
            this["column"] = formatNumber(columnPosition)
        }
        MParticle.getInstance()?.logEvent(MParticleEvent.LIST_INTERACT.getMPEvent(params))
    }

    private fun logNavEvent(model: AnalyticsMetadataModel, task: ClickAction) {
        val params = buildBaseParams(model).apply {
            this["category"] = model.navComponentName.orNone()
            // task tells a focus from a click. focusStayDelay passes FOCUS and
            // clickEventsProcessing passes CLICK.
            this["action"] = task.getActionName()
            this["label"] = model.navigationTitle.orNone()
        }

        MParticle.getInstance()?.logEvent(MParticleEvent.NAV_INTERACT.getMPEvent(params))
    }

    private fun logPlayEvent(model: AnalyticsMetadataModel) {
        val params = buildBaseParams(model).apply {
            addContentParams(model, this)
            this["label"] = model.componentName.orNone()
            this["list_title"] = model.listTitle.orNone()
        }

        MParticle.getInstance()?.logEvent(MParticleEvent.PLAY_CLICK.getMPEvent(params))
    }

    private fun logWatchlistEvent(model: AnalyticsMetadataModel) {
        val params = buildBaseParams(model).apply {
            addContentParams(model, this)
            this["category"] = model.typeOfContent.orNone()
            this["action"] = model.watchlistAction.orNone()
            // The key here is "nid", while the click event uses "node_id". The value is parsed the
            // same way.
            this["nid"] = formatNumber(model.nId?.toLongOrNull())
            // These two keys overwrite the identical values that buildBaseParams already wrote.
            this["account_id"] = userStateFlow.value.amcPlusUserId
            this["profile_id"] = userStateFlow.value.amcPlusProfileId
        }

        MParticle.getInstance()?.logEvent(MParticleEvent.WATCHLIST_INTERACT.getMPEvent(params))
        // Asks the SDK to send its queued events now instead of waiting for the next batch.
        MParticle.getInstance()?.upload()
    }

    /**
     * Does nothing when either argument is null. The episode and season strings are parsed as Int,
     * so "3" logs "3" and "S1" logs "-1".
     */
    private fun addContentParams(model: AnalyticsMetadataModel?, params: HashMap<String, String>?) {
        if (model == null || params == null) return
        params["content_episode"] = formatNumber(model.episodeNumber?.toIntOrNull())
        params["content_season"] = formatNumber(model.seasonNumber?.toIntOrNull())
        params["content_show"] = model.showName.orNone()
        params["content_title"] = model.title.orNone()
    }

    /**
     * Every event starts from this map, and the callers then add to it or overwrite its keys.
     * page_type prefers an explicit screenName, then the metadata page type, then the last
     * recorded page type, then "none".
     */
    private fun buildBaseParams(
        feedItemAnalyticsMetaData: AnalyticsMetadataModel? = null,
        screenName: String? = null,
    ) = HashMap<String, String>().apply {
        this["cable_provider"] = userStateFlow.value.mvpdName
        this["ga_uid"] = appConfig.deviceUUID
        this["auth_state"] = getAuthStateString()
        // The URL falls back to lastUrl whenever the metadata or its url is null, so a click on a
        // card without a url reports the last screen's URL.
        this["url"] = feedItemAnalyticsMetaData?.url ?: lastUrl.orNone()
        this["page_type"] = screenName ?: feedItemAnalyticsMetaData?.pageType ?: lastPageType.orNone()
        this["platform"] = appConfig.platform
        this["service"] = subscriptionConfig.channel?.serviceId.orNone()
        this["network"] = appConfig.network
        this["profile_id"] = userStateFlow.value.amcPlusProfileId
        this["account_id"] = userStateFlow.value.amcPlusUserId
        this["full_url"] = "none"
    }

    /**
     * Turns the list into its string form, so the default entitlements produce "[unauth]". User
     * attributes store the real list instead, through setUserAttributeList.
     */
    private fun getAuthStateString() = userStateFlow.value.entitlements.toString()

    private fun updateLastPageInfo(feedItemAnalyticsMetaData: AnalyticsMetadataModel?, screenName: String?) {
        // Both values are overwritten on every screen view. A null clears the old value, and
        // readers later report it as "none".
        lastUrl = feedItemAnalyticsMetaData?.url
        lastPageType = screenName ?: feedItemAnalyticsMetaData?.pageType
    }

    /**
     * Returns quietly when there is no SDK instance, identity API or current user. Callers run it
     * after a login, modify or screen view so that the attributes follow the newest snapshot.
     */
    private fun updateUserAttributes() {
        val mparticle = MParticle.getInstance() ?: return
        val identityApi = mparticle.Identity() ?: return
        identityApi.currentUser?.let { user ->
            val userAttributes = user.userAttributes.apply {
                this["ga_uid"] = appConfig.deviceUUID
                this["last_url"] = lastUrl.orNone()
                this["last_page_type"] = lastPageType.orNone()
                this["platform"] = appConfig.platform
                this["service"] = subscriptionConfig.channel?.serviceId
                this["network"] = appConfig.network
                // Adds flag attributes named after the network and the platform, such as
                // "on_<network>" with the value 1.
                put("on_${appConfig.network}", 1)
                put("on_${appConfig.platform}", 1)
                this["cable_provider"] = userStateFlow.value.mvpdName
                this["account_id"] = userStateFlow.value.amcPlusUserId
                this["profile_id"] = userStateFlow.value.amcPlusProfileId
            }
            // The edited map is assigned back in one step, so every key set above is written
            // together.
            user.userAttributes = userAttributes
            user.setUserAttributeList("auth_state", userStateFlow.value.entitlements)
            Logger.logDebug(MParticleAnalytics::class.java.simpleName, "::updateUserAttributes $userAttributes")
        }
    }

    private fun sendModifyEvent() {
        // Unlike modifyUserIdentity, this launches its own coroutine. The request carries the AMC+
        // ids and no email.
        scope.launch(ioDispatcher) {
            MParticle.getInstance()?.Identity()?.modify(
                buildEmailRequest(null)
            )?.addSuccessListener {
                updateUserAttributes()
            }
        }
    }

    private fun logoutUser() {
        // A plain logout with no request, so the SDK moves to its logged-out user.
        MParticle.getInstance()?.Identity()?.logout()
    }

    private fun modifyUserIdentity() {
        // Runs on the caller's coroutine and uses the MVPD ids from buildUserRequest.
        MParticle.getInstance()?.Identity()?.modify(
            buildUserRequest()
        )?.addSuccessListener {
            updateUserAttributes()
        }
    }

    /**
     * customerId is the AMC+ account id and Other2 is the profile id. A null email is passed
     * through as it is.
     */
    private fun buildEmailRequest(email: String?) =
        IdentityApiRequest
            .withEmptyUser()
            .customerId(userStateFlow.value.amcPlusUserId)
            .userIdentity(MParticle.IdentityType.Other2, userStateFlow.value.amcPlusProfileId)
            .email(email).build()

    /**
     * customerId is the MVPD user id, and Other2 takes mvpdUpstreamUserId.
     */
    private fun buildUserRequest() =
        IdentityApiRequest
            .withEmptyUser()
            .customerId(userStateFlow.value.mvpdUserId)
            .userIdentity(MParticle.IdentityType.Other2, userStateFlow.value.mvpdUpstreamUserId)
            .build()

    private fun checkUserIdentity() {
        // Exit if core prerequisites (configs / auth) are not ready.
        if (!configsLoaded || !authReady) return

        // With no SDK instance or no user this is null, so the ids below become "null" and every
        // isLoggedIn test compares against null.
        val currentUser = MParticle.getInstance()?.Identity()?.currentUser

        // Normalize user sources into nullable, filtered values
        val mvpdUserId = userStateFlow.value.mvpdUserId.takeIf { it != "none" }
        // With the value "none" these become null, so "has an id" below means "not the UserInfo
        // default".
        val amcPlusUserId = userStateFlow.value.amcPlusUserId.takeIf { it != "none" }

        // The current mParticle user id as text ("null" when there is no user)
        val adobeId = currentUser?.id.toString()
        val amcPlusId = currentUser?.id.toString()

        // === 1. Early Skips and Data Consistency Checks ===
        // Skip if the current user already matches any known ID type
        if (adobeId == mvpdUserId || amcPlusId == amcPlusUserId) return

        // === 2. Explicit State Updates (Modification Required) ===
        // Cases where an external ID is present but doesn't match the current mParticle ID; modification needed.

        // A) Only the MVPD user ID is present and the current ID mismatches
        if (mvpdUserId != null && amcPlusUserId == null) {
            // Past the early skip, the current id already differs from mvpdUserId. So an MVPD-only
            // session re-identifies with the MVPD request unless the SDK user is logged out.
            if (adobeId != mvpdUserId && currentUser?.isLoggedIn != false) {
                // Example: MVPD id "x", no AMC+ id, SDK user id 42. "42" differs from "x" and
                // isLoggedIn is true, so the identity is modified. A null current user also
                // passes, because null != false.
                modifyUserIdentity()
                return
            }
        }

        // B) AMC+ user ID is present and the current ID mismatches
        if (amcPlusUserId != null && amcPlusId != amcPlusUserId && currentUser?.isLoggedIn != false) {
            // Example: AMC+ id "acct", SDK user id 42, user logged in, so the AMC+ modify runs. As
            // in branch A, a null current user also reaches this call.
            sendModifyEvent()
            return
        }

        // === 3. Logout Cases ===
        // Logout if all external IDs are gone but the user is still logged in
        if (mvpdUserId == null && amcPlusUserId == null && currentUser?.isLoggedIn == true) {
            // isLoggedIn must be exactly true here, so a null current user never triggers a
            // logout.
            logoutUser()
            return
        }

        // Log in again when only the MVPD ID is present but the SDK user is not logged in
        if (mvpdUserId != null && amcPlusUserId == null && currentUser?.isLoggedIn == false) {
            // This calls the mvpdLogin override, so it launches another coroutine and runs the
            // base handler as well, like a login from the app would.
            mvpdLogin(LoginAction.ACTIVE)
            return
        }

        // Log in again when the AMC+ ID is present but the SDK user is not logged in
        if (amcPlusUserId != null && currentUser?.isLoggedIn == false) {
            // A null email means the login request carries only the AMC+ ids, and account_email is
            // left out of the sign-in event.
            amcnLogin(null)
        }
    }

    companion object
}
