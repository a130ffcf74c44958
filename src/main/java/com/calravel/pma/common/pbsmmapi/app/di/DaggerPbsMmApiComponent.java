/*
 * Builds a PbsMmApiComponent from a host-supplied PbsMmApiDependencies. The calls run in this
 * order: builder(), pbsMmApiDependencies(...), build(). The component keeps the dependencies and
 * builds a PbsMmApiImpl from their OkHttpClient and config whenever pbsMmApi is asked for.
 */
package com.calravel.pma.common.pbsmmapi.app.di;

import com.calravel.pma.common.pbsmmapi.api.PbsMmApi;
import com.calravel.pma.common.pbsmmapi.data.PbsMmApiImpl;

import dagger.internal.Preconditions;

public final class DaggerPbsMmApiComponent {
  private DaggerPbsMmApiComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private PbsMmApiDependencies pbsMmApiDependencies;

    private Builder() {
    }

    public Builder pbsMmApiDependencies(PbsMmApiDependencies pbsMmApiDependencies) {
      // A null argument fails here, at once, rather than at build.
      this.pbsMmApiDependencies = Preconditions.checkNotNull(pbsMmApiDependencies);
      return this;
    }

    public PbsMmApiComponent build() {
      // Calling build before pbsMmApiDependencies fails here.
      Preconditions.checkBuilderRequirement(pbsMmApiDependencies, PbsMmApiDependencies.class);
      return new PbsMmApiComponentImpl(pbsMmApiDependencies);
    }
  }

  private static final class PbsMmApiComponentImpl implements PbsMmApiComponent {
    private final PbsMmApiDependencies pbsMmApiDependencies;

    private final PbsMmApiComponentImpl pbsMmApiComponentImpl = this;

    PbsMmApiComponentImpl(PbsMmApiDependencies pbsMmApiDependencies) {
      this.pbsMmApiDependencies = pbsMmApiDependencies;
    }

    PbsMmApiImpl pbsMmApiImpl() {
      // Nothing is scoped, so each call builds a new PbsMmApiImpl, and with it a new
      // PbsMediaManager and Api. A null from either getter fails.
      return new PbsMmApiImpl(Preconditions.checkNotNullFromComponent(pbsMmApiDependencies.getOkHttpClient()), Preconditions.checkNotNullFromComponent(pbsMmApiDependencies.getPbsMmApiConfig()));
    }

    @Override
    public PbsMmApi pbsMmApi() {
      // Callers that want one shared instance must keep the result.
      return pbsMmApiImpl();
    }
  }
}
