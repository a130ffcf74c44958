/*
 * Pulls every binding of PbsMvaultApiModule into any component that installs this module.
 */
package com.calravel.pma.app.di;

import dagger.Module;

@Module(includes = PbsMvaultApiModule.class)
public final class HiltWrapper_PbsMvaultApiModule {}
