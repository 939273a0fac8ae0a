// Stand-in for Account Kit's AccountKitActivity, where the phone login ran: no Account Kit service is reachable here, so it finishes cancelled. A login's result Intent is built by resultData, which also makes its account the current one.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;

public class AccountKitActivity extends Activity {
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";

    public enum ResponseType {
        TOKEN
    }

    public static Intent resultData(AccountKitLoginResult result) {
        if (result.getAccount() != null) AccountKit.setCurrentAccount(result.getAccount());
        return new Intent().putExtra(AccountKitLoginResult.RESULT_KEY, result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getSerializableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION) == null) {
            throw new IllegalArgumentException("AccountKitActivity needs an AccountKitConfiguration");
        }
        setResult(RESULT_CANCELED, resultData(new AccountKitLoginResult(null, null, true)));
        finish();
    }
}
