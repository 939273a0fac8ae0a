// Stand-in for Account Kit's AccountKitLoginResult: the account a login verified, its error, or that it was cancelled; it travels as AccountKitLoginResult.RESULT_KEY in the result Intent.
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountKitLoginResult implements Parcelable {
    public static final String RESULT_KEY = "account_kit_log_in_result";

    private final Account account;
    private final AccountKitError error;
    private final boolean cancelled;

    public AccountKitLoginResult(Account account, AccountKitError error, boolean cancelled) {
        this.account = account;
        this.error = error;
        this.cancelled = cancelled;
    }

    public Account getAccount() {
        return account;
    }

    public AccountKitError getError() {
        return error;
    }

    public boolean wasCancelled() {
        return cancelled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account != null ? account.getPhoneNumber().getCountryCode() : null);
        dest.writeString(account != null ? account.getPhoneNumber().getPhoneNumber() : null);
        dest.writeString(error != null ? error.getErrorType().name() : null);
        dest.writeInt(cancelled ? 1 : 0);
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel in) {
            String countryCode = in.readString();
            String number = in.readString();
            String errorType = in.readString();
            return new AccountKitLoginResult(number != null ? new Account(new PhoneNumber(countryCode, number)) : null,
                    errorType != null ? new AccountKitError(AccountKitError.Type.valueOf(errorType)) : null,
                    in.readInt() == 1);
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
