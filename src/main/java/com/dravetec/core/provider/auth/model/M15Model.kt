/*
 * A sealed, Serializable root that each session, identity, account, profile and empty model
 * extends.
 */
package com.dravetec.core.provider.auth.model

import java.io.Serializable

sealed interface M15Model : Serializable
