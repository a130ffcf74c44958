/*
 * Includes NetworkModule, so its bindings join whichever graph installs this module.
 */
package com.calravel.pma.app.pma.app.di;

@dagger.Module(
    includes = com.calravel.pma.app.pma.app.di.NetworkModule.class
)
public final class HiltWrapper_NetworkModule {
}
