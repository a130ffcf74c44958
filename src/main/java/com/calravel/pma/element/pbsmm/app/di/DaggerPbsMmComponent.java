/*
 * Builds a PbsMm component from a PbsMmDependencies object. The builder must receive the
 * dependencies before build, and every getPbsMm call constructs a new PbsMmImpl from the config,
 * API and runtime config those dependencies supply.
 */
package com.calravel.pma.element.pbsmm.app.di;

import com.calravel.pma.element.pbsmm.api.PbsMm;
import com.calravel.pma.element.pbsmm.data.PbsMmImpl;

import dagger.internal.Preconditions;

public final class DaggerPbsMmComponent {
  private DaggerPbsMmComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private PbsMmDependencies pbsMmDependencies;

    private Builder() {
    }

    public Builder pbsMmDependencies(PbsMmDependencies pbsMmDependencies) {
      // Fails at once on null, rather than at build.
      this.pbsMmDependencies = Preconditions.checkNotNull(pbsMmDependencies);
      return this;
    }

    public PbsMmComponent build() {
      // Throws when the dependencies setter was never called.
      Preconditions.checkBuilderRequirement(pbsMmDependencies, PbsMmDependencies.class);
      return new PbsMmComponentImpl(pbsMmDependencies);
    }
  }

  private static final class PbsMmComponentImpl implements PbsMmComponent {
    private final PbsMmDependencies pbsMmDependencies;

    private final PbsMmComponentImpl pbsMmComponentImpl = this;

    PbsMmComponentImpl(PbsMmDependencies pbsMmDependencies) {
      this.pbsMmDependencies = pbsMmDependencies;
    }

    PbsMmImpl pbsMmImpl() {
      // Nothing is cached: each call reads all three values again, and a null from any getter
      // throws here.
      return new PbsMmImpl(Preconditions.checkNotNullFromComponent(pbsMmDependencies.getPbsMmConfig()), Preconditions.checkNotNullFromComponent(pbsMmDependencies.getPbsMmApi()), Preconditions.checkNotNullFromComponent(pbsMmDependencies.getPbsRuntimeConfig()));
    }

    @Override
    public PbsMm getPbsMm() {
      return pbsMmImpl();
    }
  }
}
