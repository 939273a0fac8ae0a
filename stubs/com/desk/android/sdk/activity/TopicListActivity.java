// Stand-in for the Desk SDK's support topic list: an activity in the given theme listing the topics it holds (none, as no Desk site is reached).
package com.desk.android.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import java.util.ArrayList;

public class TopicListActivity extends Activity {
    public static final String EXTRA_THEME = "com.desk.android.sdk.EXTRA_THEME";

    public static void start(Activity activity, int theme) {
        activity.startActivity(new Intent(activity, TopicListActivity.class).putExtra(EXTRA_THEME, theme));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>()));
        setContentView(list);
    }
}
