/*
 * Includes FeatureAuthPaidMembershipProModule, adding its bindings wherever this module is
 * installed.
 */
package com.calravel.pma.app.pma.app.di;

@dagger.Module(
    includes = com.calravel.pma.app.pma.app.di.FeatureAuthPaidMembershipProModule.class
)
public final class HiltWrapper_FeatureAuthPaidMembershipProModule {
}
