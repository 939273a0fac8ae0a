// Stand-in for Firebase Performance's OkHttp wrapper: runs the call and logs how long it took.
package com.google.firebase.perf.network;

import android.util.Log;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Response;

public class FirebasePerfOkHttpClient {
    public static Response execute(Call call) throws IOException {
        long start = System.nanoTime();
        Response response = call.execute();
        Log.d("FirebasePerf", call.request().url() + " " + response.code() + " in " + (System.nanoTime() - start) / 1_000_000 + " ms");
        return response;
    }
}
