/*
 * Signs out by overwriting both stored tokens with empty strings, then resetting the last error.
 */
package com.navercorp.nid.oauth.domain.usecase

import com.navercorp.nid.core.data.errorcode.NidOAuthErrorCode
import com.navercorp.nid.oauth.domain.repository.OAuthRepository

class Logout(
    private val repository: OAuthRepository,
) {

    suspend operator fun invoke() {
        repository.saveAccessToken("")
        repository.saveRefreshToken("")
        // Clears any stale failure so it cannot be read after logout.
        repository.saveLastErrorInfo(NidOAuthErrorCode.NONE.code, "")
    }

}
