/*
 * Includes ManualWiringModule, bringing its bindings into any graph that installs this module.
 */
package com.calravel.pma.app.pma.app.di;

@dagger.Module(
    includes = com.calravel.pma.app.pma.app.di.ManualWiringModule.class
)
public final class HiltWrapper_ManualWiringModule {
}
