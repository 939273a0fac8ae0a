/*
 * Gives each SubProcessState a fixed case number from 1 to 6, so a switch over the state can
 * branch on a plain int. The numbers depend on the order of the assignments below, not on the
 * enum's ordinals. The table is filled once, when the class is first initialized.
 */
package com.galraro.presentation.otp.view;

import com.galraro.presentation.otp.contract.SubProcessPresenter.Companion.SubProcessState;

// Ordinal-to-case lookup table for switches over the subscription process steps
public final class SubscribeProcessStateSwitchMap {
    /**
     * The array is sized by values().length, so every ordinal is a valid index. Any constant not
     * assigned below keeps Java's default 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$galraro$presentation$otp$contract$SubProcessPresenter$ViewState$Step = new int[SubProcessState.values().length];

    static {
        // Example: ACCOUNT_CREATION's slot holds 1, and if it were the third constant, index 2
        // would hold 1.
        $SwitchMap$com$galraro$presentation$otp$contract$SubProcessPresenter$ViewState$Step[SubProcessState.ACCOUNT_CREATION.ordinal()] = 1;
        $SwitchMap$com$galraro$presentation$otp$contract$SubProcessPresenter$ViewState$Step[SubProcessState.POLLING.ordinal()] = 2;
        $SwitchMap$com$galraro$presentation$otp$contract$SubProcessPresenter$ViewState$Step[SubProcessState.ERROR.ordinal()] = 3;
        $SwitchMap$com$galraro$presentation$otp$contract$SubProcessPresenter$ViewState$Step[SubProcessState.SUCCESS.ordinal()] = 4;
        $SwitchMap$com$galraro$presentation$otp$contract$SubProcessPresenter$ViewState$Step[SubProcessState.SERVICE_NOT_AVAILABLE.ordinal()] = 5;
        // Adding a new SubProcessState needs a new line here, or that constant reads 0 and falls
        // through to the default branch.
        $SwitchMap$com$galraro$presentation$otp$contract$SubProcessPresenter$ViewState$Step[SubProcessState.SMS_AUTHORIZATION.ordinal()] = 6;
    }
}
