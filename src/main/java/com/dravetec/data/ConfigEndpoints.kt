package com.dravetec.data

import com.dravetec.core.AmcnCoreServices
import com.dravetec.core.base_domain.model.config.EndpointsConfig
import com.dravetec.core.base_domain.model.config.RemoteAppConfig

/**
 * The base URLs the client definitions read, by the config field of the same meaning. Content and
 * styles fall back to the config's folder while the loaded config names none (before the load, or
 * from the bundled config), so their clients can be built and their calls fail as calls.
 */
fun RemoteAppConfig.endpoints(): EndpointsConfig = endpoints

fun EndpointsConfig.apiBaseUrl(): String? = baseUrl ?: configBaseUrl()
fun EndpointsConfig.compilerUrl(): String? = compilerUrl ?: configBaseUrl()
fun EndpointsConfig.authUrl(): String? = authUrl
fun EndpointsConfig.accountBaseUrl(): String? = accountIdUrl
fun EndpointsConfig.geoLocationBaseUrl(): String? = geolocationUrl
fun EndpointsConfig.epgBaseUrl(): String? = epgBaseUrl

/** The folder of the styles file: the styles client is given whole file URLs. */
fun EndpointsConfig.stylingBaseUrl(): String? = stylingUrl?.substringBeforeLast('/')?.plus('/') ?: configBaseUrl()

/** The folder of the app config file, known from the local settings before the config is loaded. */
fun EndpointsConfig.configBaseUrl(): String? = AmcnCoreServices.localAppConfig.appConfigUrl.substringBeforeLast('/') + "/"
