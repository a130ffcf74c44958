/*
 * Dagger module that adds no bindings of its own and only includes PresentationModule's.
 */
package com.calravel.pma.feature.pbs.mm.app.di;

import dagger.Module;

@Module(
    includes = {
      PresentationModule.class
    }
)
public final class HiltWrapper_PresentationModule {
}
