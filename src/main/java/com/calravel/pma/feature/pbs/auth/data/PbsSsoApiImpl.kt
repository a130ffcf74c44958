package com.calravel.pma.feature.pbs.auth.data

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.calravel.pma.feature.pbs.auth.PbsAuthRedirectReceiverActivity
import com.calravel.pma.feature.pbs.auth.domain.OperationResult
import com.calravel.pma.feature.pbs.auth.domain.PbsSsoApi
import dagger.hilt.android.internal.Contexts
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.NoSuchElementException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.EndSessionRequest
import net.openid.appauth.EndSessionResponse
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse

/**
 * SSO for PBS (Public Broadcasting Service). Implements [PbsSsoApi] using the redirect URIs and the
 * OIDC client ID from [PbsAuthFeatureConfiguration], and SuspendableIntentLauncher for activity
 * result handling.
 *
 * When the feature is enabled, the host **must** declare [PbsAuthRedirectReceiverActivity] in its
 * AndroidManifest to catch the OAuth redirect (loginRedirectUri / logoutRedirectUri).
 */
@Singleton
class PbsSsoApiImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    cfg: PbsAuthFeatureConfiguration,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : PbsSsoApi {

    companion object {
        const val CUSTOMER_ID = "YOUR_CUSTOMER_ID"
        private const val TAG = "PbsSsoApiImpl"
    }

    /**
     * Init blocks and property initializers run in declaration order, so this check runs before
     * clientId and the endpoints are assigned. It uses only context, and throws during
     * construction when the feature is enabled but the receiver activity is not declared.
     */
    init {
        if (cfg.enabled) {
            validateReceiverActivityDeclarationInManifest()
        }
    }

    private val clientId: String = cfg.oidcClientId
    private val loginRedirectUri: Uri = cfg.loginRedirectUri
    private val logoutRedirectUri: Uri = cfg.logoutRedirectUri

    // region Constants
    private val baseUrl = (System.getProperty("calravel.pbs.ssoBaseUrl") ?: "https://login.publicmediasignin.org") + "/" + CUSTOMER_ID

    private val endpointAuthorization = Uri.parse("${baseUrl}/login/authorize")
    private val endpointToken = Uri.parse("${baseUrl}/login/token")

    /**
     * The end-session endpoint carries client_id as a query parameter. The authorization and token
     * endpoints receive the client ID through the requests instead.
     */
    private val endpointEndSession = Uri.parse("${baseUrl}/auth-ui/logout?client_id=${clientId}")
    // endregion

    // region Authorization
    private val serviceConfig = AuthorizationServiceConfiguration(
        endpointAuthorization,
        endpointToken,
        null,
        endpointEndSession,
    )

    /**
     * A new builder for each flow, so each request gets its own state, nonce and code verifier.
     */
    private val authRequestBuilder: AuthorizationRequest.Builder
        get() = AuthorizationRequest.Builder(serviceConfig, clientId, ResponseTypeValues.CODE, loginRedirectUri)
            .setScopes("openid", "email", "profile")
    // endregion

    // region Logout
    private val endSessionRequestBuilder: EndSessionRequest.Builder
        get() = EndSessionRequest.Builder(serviceConfig).setPostLogoutRedirectUri(logoutRedirectUri)
    // endregion

    // region ActivityResultHandling
    private val launcher = SuspendableIntentLauncher(ActivityResultContracts.StartActivityForResult())
    // endregion

    private fun validateReceiverActivityDeclarationInManifest() {
        // getActivityInfo throws NameNotFoundException for an undeclared component. It is rethrown
        // as IllegalStateException so the injection graph fails at creation, not at the first
        // redirect.
        try {
            val cn = ComponentName(context, PbsAuthRedirectReceiverActivity::class.java)
            context.packageManager.getActivityInfo(cn, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            throw IllegalStateException("No PbsAuthRedirectReceiverActivity in AndroidManifest", e)
        }
    }

    /**
     * Registers the Activity Result contract with the given [activity].
     */
    fun registerForResults(activity: AppCompatActivity) {
        launcher.register(activity)
    }

    /**
     * Executes OAuth authorization flow.
     */
    override suspend fun doAuthorization(): OperationResult<String, Exception> {
        return useAuthService { authService: AuthorizationService ->
            val request = authRequestBuilder.build()
            val authIntent: Intent = authService.getAuthorizationRequestIntent(request)

            // The same launcher serves both login and logout. It must have been registered through
            // registerForResults before either flow launches.
            val authorizeResult = launcher.launch(authIntent)

            val responseData = authorizeResult.data
            // When the result has no data intent, both values are null. AuthorizationResult then
            // reports NoSuchElementException("No data").
            val authResponse = responseData?.let { AuthorizationResponse.fromIntent(it) }
            val authException = responseData?.let { AuthorizationException.fromIntent(it) }

            // A missing response ends the flow with the redirect's exception, and no token
            // exchange is attempted.
            if (authResponse == null) {
                return@useAuthService AuthorizationResult(null, authException)
            } else {
                val tokenRequest: TokenRequest = authResponse.createTokenExchangeRequest()

                // This bridges the callback-based token call into a suspension. The callback
                // resumes exactly once, with whichever of the response and the exception is
                // present.
                return@useAuthService suspendCoroutine<OperationResult<String, Exception>> { continuation ->
                    authService.performTokenRequest(tokenRequest) { tokenResponse, tokenException ->
                        continuation.resume(AuthorizationResult(tokenResponse, tokenException))
                    }
                }
            }
        }
    }

    /**
     * Executes OAuth logout flow.
     */
    override suspend fun doLogout(): OperationResult<Unit, Exception> {
        return useAuthService { authService: AuthorizationService ->
            val intent: EndSessionRequest = endSessionRequestBuilder.build()
            val endSessionRequest = authService.getEndSessionRequestIntent(intent)

            val logoutResult = launcher.launch(endSessionRequest)

            return@useAuthService logoutResult.toLogoutResult()
        }
    }

    /**
     * Helper to manage [AuthorizationService] lifecycle during execution of an authorization flow.
     *
     * This call is generic to support different return types depending on the action being executed.
     */
    private suspend fun <R> useAuthService(block: suspend (AuthorizationService) -> R): R {
        // The service is created, used and disposed inside ioDispatcher. dispose runs only after
        // block returns a result.
        return withContext(ioDispatcher) {
            val authService = AuthorizationService(Contexts.getApplication(context))

            val result = block(authService)

            authService.dispose()

            return@withContext result
        }
    }

    /**
     * Maps the outcome of the token exchange to the final result of the authorization flow.
     */
    private fun AuthorizationResult(
        tokenResponse: TokenResponse?,
        authorizationException: AuthorizationException?
    ): OperationResult<String, Exception> {
        // A token response takes precedence over an exception. If neither is present, the result
        // is a NoSuchElementException failure.
        return tokenResponse?.toAuthorizationResult()
            ?: authorizationException?.toAuthorizationResult()
            ?: OperationResult.Failure(NoSuchElementException("No data"))
    }

    /**
     * Map the result of a successful authorization response to the internal result type.
     */
    private fun TokenResponse.toAuthorizationResult(): OperationResult<String, Exception> {
        // A successful exchange that carries no access token still maps to an
        // IllegalStateException failure.
        val token = accessToken

        return token?.let { OperationResult.Success(it) }
            ?: OperationResult.Failure(IllegalStateException("No token"))
    }

    /**
     * Map the result of an authorization failure to the internal result type.
     */
    private fun AuthorizationException.toAuthorizationResult(): OperationResult<String, Exception> =
        OperationResult.Failure(this)

    /**
     * Map the result of a logout response to the internal result type.
     */
    private fun ActivityResult?.toLogoutResult(): OperationResult<Unit, Exception> {
        // A null ActivityResult or missing data gives IllegalArgumentException. Data without a
        // parsable end-session response gives NoSuchElementException.
        val responseData = this?.data
            ?: return OperationResult.Failure(IllegalArgumentException("No data available"))

        return if (EndSessionResponse.fromIntent(responseData) != null) {
            OperationResult.Success(Unit)
        } else {
            OperationResult.Failure(NoSuchElementException("No data available"))
        }
    }
}
