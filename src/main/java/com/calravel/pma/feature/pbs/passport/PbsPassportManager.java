package com.calravel.pma.feature.pbs.passport;

import com.calravel.pma.feature.pbs.auth.domain.PbsUserProfileApi;

import java.io.IOException;

/**
 * PBS Passport: the signed-in PBS account and its station membership (mvault), which unlocks
 * member-only videos.
 */
public interface PbsPassportManager {

    enum AccessState {
        LOGIN_REQUIRED,
        ACCESS_DENIED,
        ACCESS_GRANTED
    }

    boolean isNeedToShowExpirationWarning();

    boolean isPassportEnabled();

    boolean isUserAuthorized();

    void login(PbsUserProfileApi.Profile profile);

    void logoff();

    /**
     * True when the membership has not been granted within the last day.
     */
    boolean isVaultAccessExpired();

    /**
     * Asks mvault for the signed-in user's membership; true when it grants access.
     */
    boolean checkVaultAccess() throws IOException;

    /**
     * A video that needs no Passport plays. A Passport video needs a signed-in user and a
     * membership that grants access; a grant is trusted for a day, then mvault is asked again.
     * Blocking (mvault).
     */
    default AccessState resolvePassportAccess(boolean needPassport) throws IOException {
        if (!needPassport) return AccessState.ACCESS_GRANTED;
        if (!isUserAuthorized()) return AccessState.LOGIN_REQUIRED;
        if (!isVaultAccessExpired()) return AccessState.ACCESS_GRANTED;
        return checkVaultAccess() ? AccessState.ACCESS_GRANTED : AccessState.ACCESS_DENIED;
    }
}
