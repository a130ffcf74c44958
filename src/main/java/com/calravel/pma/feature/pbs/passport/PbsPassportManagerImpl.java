/*
 * Tracks whether a passport user is signed in and whether their vault membership is still valid,
 * keeping all state in SettingsProvider. login stores the profile id and a test-account hash.
 * checkVaultAccess sends those stored values to MvaultImpl and, on success, records the expiry and
 * the request time. isVaultAccessExpired judges freshness from that request time, and logoff
 * clears every value. The two feature switches are read from boolean resources.
 */
package com.calravel.pma.feature.pbs.passport;

import android.content.Context;
import android.os.SystemClock;

import com.calravel.R;
import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.common.pbsmvaultapi.api.MembershipInfo;
import com.calravel.pma.feature.pbs.auth.domain.PbsUserProfileApi;
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl;
import com.calravel.rbm.impl.TimeUtils;

import java.time.ZonedDateTime;

import java.io.IOException;

import javax.inject.Inject;

public class PbsPassportManagerImpl implements PbsPassportManager {

    private static final String TAG = "PbsPassportManagerImpl";

    private final MvaultImpl mvault;
    private final Context context;
    private final SettingsProvider settingsProvider;

    @Inject
    public PbsPassportManagerImpl(MvaultImpl mvault, SettingsProvider settingsProvider, Context context) {
        this.mvault = mvault;
        this.settingsProvider = settingsProvider;
        this.context = context;
    }

    @Override
    public boolean isNeedToShowExpirationWarning() {
        return context.getResources().getBoolean(R.bool.pbs__passportExpirationWarning);
    }

    @Override
    public boolean isPassportEnabled() {
        return context.getResources().getBoolean(R.bool.pbs__passport);
    }

    @Override
    public boolean isUserAuthorized() {
        // Any single stored credential counts: a legacy record, a test-account hash or a profile
        // id. logoff clears all three.
        return settingsProvider.getPbsLegacyAuthRecord()!=null
                || settingsProvider.getPbsMvaultTestAccountHash()!=null
                || settingsProvider.getPbsAuthProfilePid()!=null;
    }

    @Override
    public void login(PbsUserProfileApi.Profile profile) {
        settingsProvider.setPbsAuthProfilePid(profile.getPid());
        // A null hash, returned for a non-test mail, is still written, which clears any hash left
        // from an earlier test login.
        String testCredentialsHash = MvaultImpl.hashIfTestMailOrNull(profile.getEmail());
        settingsProvider.setPbsMvaultTestAccountHash(testCredentialsHash);
        if (testCredentialsHash != null) {
            //Lets do not check expiration date or something else for test accounts
            settingsProvider.setPbsMvaulExpirationTime(ZonedDateTime.now().plusDays(1));
        }
    }

    @Override
    public void logoff() {
        //that instantly means "access expired" as there is no logined user and so on..
        settingsProvider.setPbsMvaultLastRequestTime(0L);
        settingsProvider.clearPbsLegacyAuthRecord();
        settingsProvider.setPbsMvaultTestAccountHash(null);
        settingsProvider.setPbsAuthProfilePid(null);
        settingsProvider.setPbsMvaulExpirationTime(null);
    }

    @Override
    public boolean isVaultAccessExpired() {
        long lastPbsVaultRequestTimestamp = settingsProvider.getPbsMvaultLastRequestTime();
        long currentTimestamp = SystemClock.elapsedRealtime();
        //need reloading and caching to make it always less than 1 day
        return lastPbsVaultRequestTimestamp == 0L || currentTimestamp - lastPbsVaultRequestTimestamp > TimeUtils.days(1);
    }

    @Override
    public boolean checkVaultAccess() throws IOException {
        String pid = this.settingsProvider.getPbsAuthProfilePid();
        String testCrdHash = this.settingsProvider.getPbsMvaultTestAccountHash();
        ZonedDateTime expirationEpoch = this.settingsProvider.getPbsMvaulExpirationTime();
        // A null pid, hash or expiry is passed on as is. An IOException from the vault propagates
        // and leaves the stored state unchanged.
        final MembershipInfo membershipInfo = this.mvault.getMembershipInfoByPid(pid, testCrdHash, expirationEpoch);
        // Missing membership info counts as no access and updates nothing, so the last request
        // time keeps its old value.
        if (membershipInfo == null) return false;
        boolean hasAccess = membershipInfo.hasAccess();
        // Only a successful check refreshes the expiry and the request time. A denied check leaves
        // the previous request time, so isVaultAccessExpired can keep returning false until a day
        // has passed since the last success.
        if (hasAccess) {
            this.settingsProvider.setPbsMvaulExpirationTime(membershipInfo.getExpireDate());
        }
        if (hasAccess) {
            this.settingsProvider.setPbsMvaultLastRequestTime(SystemClock.elapsedRealtime());
        }
        return hasAccess;
    }
}
