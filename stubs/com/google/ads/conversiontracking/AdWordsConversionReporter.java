// Stand-in for the AdWords conversion tracking SDK: keeps the reported conversions in memory; nothing is sent.
package com.google.ads.conversiontracking;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class AdWordsConversionReporter {
    private static final List<String[]> reported = new ArrayList<>();

    public static synchronized void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
        for (String[] r : reported) {
            if (!isRepeatable && r[0].equals(conversionId) && r[1].equals(label)) return;
        }
        reported.add(new String[] {conversionId, label, value});
    }
}
