/*
 * Supplies the Paid Memberships Pro site's config when invoked like a function.
 */
package com.calravel.pma.feature.authpaidmembershippro.gw

import com.calravel.pma.feature.authpaidmembershippro.entity.Config

interface ConfigProvider {
    operator fun invoke(): Config
}
