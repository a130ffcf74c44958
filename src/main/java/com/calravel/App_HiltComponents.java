package com.calravel;

import com.calravel.app.BaseActivity_GeneratedInjector;
import com.calravel.messaging.MessagingService_GeneratedInjector;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.app.pma.app.di.ManualWiringModule;
import com.calravel.pma.element.pbsmm.api.PbsMm;
import com.calravel.pma.feature.alarm.view.AlarmFragment_GeneratedInjector;
import com.calravel.pma.feature.alarm.view.AlarmToggleFragment_GeneratedInjector;
import com.calravel.pma.feature.alarm.view.SleepTimerToggleFragment_GeneratedInjector;
import com.calravel.pma.feature.alarm.view.StartupReceiver_GeneratedInjector;
import com.calravel.pma.feature.login.ui.LoginFragment_GeneratedInjector;
import com.calravel.pma.feature.main.view.AccountSettingsFragment_GeneratedInjector;
import com.calravel.pma.feature.main.view.MainActivity_GeneratedInjector;
import com.calravel.pma.feature.main.view.MenuFragment_GeneratedInjector;
import com.calravel.pma.feature.main.view.NestedStationPickerController;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity_GeneratedInjector;
import com.calravel.pma.feature.main.view.SegmentDetailsFragment_GeneratedInjector;
import com.calravel.pma.feature.main.view.SegmentDetailsRssFragment_GeneratedInjector;
import com.calravel.pma.feature.main.view.UnderwritingView;
import com.calravel.pma.feature.main.view.VideoPlayerActivity_GeneratedInjector;
import com.calravel.pma.feature.main.view.WebActivity_GeneratedInjector;
import com.calravel.pma.feature.main.view.WebFragment_GeneratedInjector;
import com.calravel.pma.feature.main.view.live.FullWebViewPageFragment_GeneratedInjector;
import com.calravel.pma.feature.main.view.live.LiveFragment_GeneratedInjector;
import com.calravel.pma.feature.main.view.live.RssHolder;
import com.calravel.pma.feature.main.view.live.StationLayoutsFragment_GeneratedInjector;
import com.calravel.pma.feature.main.view.ondemand.ProgramDetailsActivity_GeneratedInjector;
import com.calravel.pma.feature.messagerecording.view.MessageRecordingFragment_GeneratedInjector;
import com.calravel.pma.feature.messaging.view.TopicListFragment_GeneratedInjector;
import com.calravel.pma.feature.nowplaying.logic.DependenciesForSongAlbumArtRecovery;
import com.calravel.pma.feature.nowplaying.view.NowPlayingLargeView;
import com.calravel.pma.feature.pbs.mm.ui.PbsMmAssetLaunchHelper;
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity_GeneratedInjector;
import com.calravel.pma.feature.pbs.passport.LoginActivity_GeneratedInjector;
import com.calravel.pma.feature.player.service.media1.ForegroundService_GeneratedInjector;
import com.calravel.pma.feature.player.service.media1.MediaService_GeneratedInjector;
import com.calravel.pma.feature.player.ui.ExperimentalFragment_GeneratedInjector;
import com.calravel.pma.feature.player.ui.PlayerControlFragment_GeneratedInjector;
import com.calravel.pma.feature.player.ui.SeekBarFragment_GeneratedInjector;
import com.calravel.pma.feature.registration.view.RegistrationActivity_GeneratedInjector;

import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * The Hilt components of the app: one abstract class per scope, each implementing the entry points
 * and members injectors installed in it. DaggerApp_HiltComponents_SingletonC implements them.
 */
public final class App_HiltComponents {
  private App_HiltComponents() {
  }

  @Singleton
  public abstract static class SingletonC implements App_GeneratedInjector,
      Dependencies.HiltEntryPoint,
      ManualWiringModule.ManualWiringEntryPoint,
      StartupReceiver_GeneratedInjector,
      NestedStationPickerController.InjectionEntryPoint,
      UnderwritingView.UnderwritingWebViewInjections,
      RssHolder.RssHolderInjections,
      DependenciesForSongAlbumArtRecovery,
      NowPlayingLargeView.Injection,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
    /**
     * The PBS Media Manager client; its entry point interface is not in the sources.
     */
    public abstract PbsMm pbsMm();
  }

  @Subcomponent
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @Subcomponent
  @ActivityScoped
  public abstract static class ActivityC implements BaseActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      SegmentDetailsActivity_GeneratedInjector,
      VideoPlayerActivity_GeneratedInjector,
      WebActivity_GeneratedInjector,
      ProgramDetailsActivity_GeneratedInjector,
      PbsMmAssetLaunchHelper.PbsMmGatewayEntryPoint,
      ShowActivity_GeneratedInjector,
      LoginActivity_GeneratedInjector,
      RegistrationActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  @Subcomponent
  @FragmentScoped
  public abstract static class FragmentC implements AccountSettingsFragment_GeneratedInjector,
      AlarmFragment_GeneratedInjector,
      AlarmToggleFragment_GeneratedInjector,
      ExperimentalFragment_GeneratedInjector,
      FullWebViewPageFragment_GeneratedInjector,
      LiveFragment_GeneratedInjector,
      LoginFragment_GeneratedInjector,
      MenuFragment_GeneratedInjector,
      MessageRecordingFragment_GeneratedInjector,
      PlayerControlFragment_GeneratedInjector,
      SeekBarFragment_GeneratedInjector,
      SegmentDetailsFragment_GeneratedInjector,
      SegmentDetailsRssFragment_GeneratedInjector,
      SleepTimerToggleFragment_GeneratedInjector,
      StationLayoutsFragment_GeneratedInjector,
      TopicListFragment_GeneratedInjector,
      WebFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ForegroundService_GeneratedInjector,
      MediaService_GeneratedInjector,
      MessagingService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
