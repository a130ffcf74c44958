/*
 * Includes MainModuleBindings, so its bindings become part of any graph installing this.
 */
package com.calravel.pma.app.pma.app.di;

@dagger.Module(
    includes = com.calravel.pma.app.pma.app.di.MainModuleBindings.class
)
public final class HiltWrapper_MainModuleBindings {
}
