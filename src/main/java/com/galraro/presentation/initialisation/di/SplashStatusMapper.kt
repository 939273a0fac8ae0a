/*
 * Translates each login step from the startup facade into the SplashState that SplashPresenter
 * routes on, one to one, and carries the step's data along as the state's message. That message
 * may later become the deep-link route if none is set, unless it contains the presenter's test
 * constant.
 */
package com.galraro.presentation.initialisation.di

import com.galraro.presentation.initialisation.facade.StartupState as SplashFacade

object SplashStatusMapper {
    fun mapState(loginStatus: SplashFacade.LoginStatus): SplashPresenter.SplashState {
        // The when returns a value and has no else, so it must cover every LoginStep; for example,
        // OTP_REQUIRED becomes REQUIRE_OTP, which the presenter routes to the auth flow with OTP
        // sending on.
        return when (loginStatus.status) {
            SplashFacade.LoginStatus.LoginStep.AUTH_REQUIRED ->
                SplashPresenter.SplashState(SplashPresenter.SplashState.Status.REQUIRE_AUTH, loginStatus.data)
            SplashFacade.LoginStatus.LoginStep.BOARDING_REQUIRED ->
                SplashPresenter.SplashState(SplashPresenter.SplashState.Status.REQUIRE_ON_BOARDING, loginStatus.data)
            SplashFacade.LoginStatus.LoginStep.HHE_REQUIRED ->
                SplashPresenter.SplashState(SplashPresenter.SplashState.Status.REQUIRE_HHE, loginStatus.data)
            SplashFacade.LoginStatus.LoginStep.LANGUAGE_SELECTION_REQUIRED ->
                SplashPresenter.SplashState(SplashPresenter.SplashState.Status.REQUIRE_LANGUAGE, loginStatus.data)
            SplashFacade.LoginStatus.LoginStep.OTP_REQUIRED ->
                SplashPresenter.SplashState(SplashPresenter.SplashState.Status.REQUIRE_OTP, loginStatus.data)
            SplashFacade.LoginStatus.LoginStep.SERVICE_UNAVAILABLE ->
                SplashPresenter.SplashState(SplashPresenter.SplashState.Status.SERVICE_UNAVAILABLE, loginStatus.data)
            SplashFacade.LoginStatus.LoginStep.HHE_SUCCESS ->
                SplashPresenter.SplashState(SplashPresenter.SplashState.Status.HHE_SUCCESS, loginStatus.data)
            SplashFacade.LoginStatus.LoginStep.HHE_SUCCESS_SUB_REQUIRED ->
                SplashPresenter.SplashState(SplashPresenter.SplashState.Status.HHE_SUCCESS_SUB_REQUIRED, loginStatus.data)
            SplashFacade.LoginStatus.LoginStep.LOGIN_SUCCESS ->
                SplashPresenter.SplashState(SplashPresenter.SplashState.Status.LOGIN_SUCCESS, loginStatus.data)
        }
    }
}
