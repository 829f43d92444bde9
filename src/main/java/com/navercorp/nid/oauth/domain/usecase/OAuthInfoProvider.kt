/*
 * Reads client configuration from the repository without suspending; each getter returns the
 * repository's nullable value unchanged, with no defaults or checks.
 */
package com.navercorp.nid.oauth.domain.usecase

import com.navercorp.nid.oauth.domain.repository.OAuthRepository

class OAuthInfoProvider(
    private val repository: OAuthRepository,
) {

    fun getClientId(): String? {
        return repository.getClientId()
    }

    fun getClientSecret(): String? {
        return repository.getClientSecret()
    }

    fun getClientName(): String? {
        return repository.getClientName()
    }

    fun getCallbackUrl(): String? {
        return repository.getCallbackUrl()
    }
}
