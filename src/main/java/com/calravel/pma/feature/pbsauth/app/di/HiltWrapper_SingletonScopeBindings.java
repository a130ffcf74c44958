/*
 * Dagger module with no bindings of its own; it only includes SingletonScopeBindings.
 */
package com.calravel.pma.feature.pbsauth.app.di;

@dagger.Module(
    includes = SingletonScopeBindings.class
)
public final class HiltWrapper_SingletonScopeBindings {
}
