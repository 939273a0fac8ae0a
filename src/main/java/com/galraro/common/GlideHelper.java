/*
 * Static shortcuts that fetch Glide's request manager for a context, activity or view and cast it
 * to GlideRequests, throwing ClassCastException if Glide returns another manager type.
 */
package com.galraro.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Entry points returning the app's typed request manager.
 */
public final class GlideHelper {

  public static GlideRequests with(Context context) {
    return (GlideRequests) Glide.with(context);
  }

  public static GlideRequests with(Activity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  public static GlideRequests with(View view) {
    return (GlideRequests) Glide.with(view);
  }

}
