/*
 * Assembles a PbsMvaultApiComponent. Callers must give PbsMvaultApiDependencies to the Builder
 * before build(). The finished component answers pbsMvaultApi() by constructing a PbsMvaultApiImpl
 * from the OkHttpClient and config those dependencies expose. Nothing is cached, so each
 * pbsMvaultApi() call re-reads both values and creates a new implementation.
 */
package com.calravel.pma.common.pbsmvaultapi.app.di;

import com.calravel.pma.common.pbsmvaultapi.api.PbsMvaultApi;
import com.calravel.pma.common.pbsmvaultapi.data.PbsMvaultApiImpl;

import dagger.internal.Preconditions;

public final class DaggerPbsMvaultApiComponent {
  private DaggerPbsMvaultApiComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private PbsMvaultApiDependencies pbsMvaultApiDependencies;

    private Builder() {
    }

    public Builder pbsMvaultApiDependencies(
        PbsMvaultApiDependencies pbsMvaultApiDependencies) {
      // Null is rejected when the dependencies are set; calling this again replaces the earlier
      // dependencies.
      this.pbsMvaultApiDependencies = Preconditions.checkNotNull(pbsMvaultApiDependencies);
      return this;
    }

    public PbsMvaultApiComponent build() {
      // build() throws if pbsMvaultApiDependencies was never set, so a component cannot exist
      // without its dependencies.
      Preconditions.checkBuilderRequirement(pbsMvaultApiDependencies, PbsMvaultApiDependencies.class);
      return new PbsMvaultApiComponentImpl(pbsMvaultApiDependencies);
    }
  }

  private static final class PbsMvaultApiComponentImpl implements PbsMvaultApiComponent {
    private final PbsMvaultApiDependencies pbsMvaultApiDependencies;

    private final PbsMvaultApiComponentImpl pbsMvaultApiComponentImpl = this;

    PbsMvaultApiComponentImpl(PbsMvaultApiDependencies pbsMvaultApiDependencies) {
      this.pbsMvaultApiDependencies = pbsMvaultApiDependencies;
    }

    PbsMvaultApiImpl pbsMvaultApiImpl() {
      // Both values read from the dependencies must be non-null, or checkNotNullFromComponent
      // throws before the constructor runs.
      return new PbsMvaultApiImpl(Preconditions.checkNotNullFromComponent(pbsMvaultApiDependencies.getOkHttpClient()), Preconditions.checkNotNullFromComponent(pbsMvaultApiDependencies.getPbsMvaultApiConfig()));
    }

    @Override
    public PbsMvaultApi pbsMvaultApi() {
      return pbsMvaultApiImpl();
    }
  }
}
