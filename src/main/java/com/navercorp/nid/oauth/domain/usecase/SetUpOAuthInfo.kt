/*
 * Writes client configuration into the repository, which OAuthInfoProvider reads back. initData
 * stores all four client values and the last error in sequence; setUpLastErrorInfo replaces only
 * the error pair.
 */
package com.navercorp.nid.oauth.domain.usecase

import com.navercorp.nid.oauth.domain.repository.OAuthRepository

class SetUpOAuthInfo(
    private val repository: OAuthRepository,
) {

    suspend fun initData(
        clientId: String?,
        clientSecret: String?,
        clientName: String?,
        callbackUrl: String?,
        errorCode: String,
        errorMessage: String,
    ) {
        // Null values pass straight through unchecked.
        repository.saveClientId(clientId)
        repository.saveClientSecret(clientSecret)
        repository.saveClientName(clientName)
        repository.saveCallbackUrl(callbackUrl)
        repository.saveLastErrorInfo(errorCode, errorMessage)
    }

    suspend fun setUpLastErrorInfo(errorCode: String, errorMessage: String) {
        repository.saveLastErrorInfo(errorCode, errorMessage)
    }

}
