/*
 * Single static setter that stores a SubOtpPresenter into a SubscribeOtpActivity field.
 */
package com.galraro.presentation.otp.view;

import com.galraro.presentation.otp.contract.SubOtpPresenter;

public final class SubscribeOtpInjector {
    public static void setPresenter(SubscribeOtpActivity instance, SubOtpPresenter presenter) {
        instance.presenter = presenter;
    }
}
