// Stand-in for Account Kit's AccountKit: the current account is the one the last login result delivered (see AccountKitActivity.resultData); nothing is fetched.
package com.facebook.accountkit;

public final class AccountKit {
    private static volatile Account currentAccount;

    private AccountKit() {}

    public static void setCurrentAccount(Account account) {
        currentAccount = account;
    }

    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        Account account = currentAccount;
        if (account != null) {
            callback.onSuccess(account);
        } else {
            callback.onError(new AccountKitError(AccountKitError.Type.LOGIN_INVALIDATED));
        }
    }
}
