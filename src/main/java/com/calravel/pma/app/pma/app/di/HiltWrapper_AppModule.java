/*
 * Includes AppModule, so its bindings join any graph that installs this module.
 */
package com.calravel.pma.app.pma.app.di;

@dagger.Module(
    includes = com.calravel.pma.app.pma.app.di.AppModule.class
)
public final class HiltWrapper_AppModule {
}
