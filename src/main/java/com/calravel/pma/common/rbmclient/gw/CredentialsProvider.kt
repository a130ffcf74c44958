package com.calravel.pma.common.rbmclient.gw

import com.calravel.pma.common.rbmclient.entity.Credentials

/**
 * An interface for including user credentials for a
 * particular [Station] to RBM-API queries. The provider represents
 * a form of indirection to allow the credentials to be derived when creating the
 * query.
 */
interface CredentialsProvider {

    /**
     * A separate flag because credentials is non-null and cannot signal absence by returning null.
     */
    val isValidCredentials: Boolean

    /**
     * Returns the credentials associated with an RBM query for a particular [Station].
     */
    val credentials: Credentials
}
