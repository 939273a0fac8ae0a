/*
 * Options subclass whose overrides return GlideRequestOptions, so option chains keep the typed
 * result. Each override calls the matching RequestOptions method and casts its result. The base
 * decode, clone and disallowHardwareConfig overrides instead forward to the typed resourceClass,
 * copy and forceHardwareOff, and those reach the super methods, so no pair of methods calls itself
 * round. GlideRequests and GlideRequest turn plain options into this class through apply.
 */
package com.galraro.common;

import android.graphics.Bitmap;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {

  // The library's methods delegate to the typed variants below.
  @Override
  public RequestOptions decode(Class<?> resourceClass) {
    // Declared as RequestOptions but returns a GlideRequestOptions at run time, because
    // resourceClass casts the result of super.decode.
    return resourceClass(resourceClass);
  }

  @Override
  public GlideRequestOptions clone() {
    return copy();
  }

  @Override
  public RequestOptions disallowHardwareConfig() {
    return forceHardwareOff();
  }

  @Override
  public final GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
    return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public final GlideRequestOptions skipMemoryCache(boolean skip) {
    return (GlideRequestOptions) super.skipMemoryCache(skip);
  }

  @Override
  public final GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
    return (GlideRequestOptions) super.diskCacheStrategy(strategy);
  }

  @Override
  public final GlideRequestOptions priority(Priority priority) {
    return (GlideRequestOptions) super.priority(priority);
  }

  @Override
  public final GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
    return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
  }

  @Override
  public final GlideRequestOptions override(int width, int height) {
    return (GlideRequestOptions) super.override(width, height);
  }

  @Override
  public final GlideRequestOptions signature(Key key) {
    return (GlideRequestOptions) super.signature(key);
  }

  /**
   * Backs clone. The cast needs the base clone to keep the runtime class.
   */
  public final GlideRequestOptions copy() {
    return (GlideRequestOptions) super.clone();
  }

  @Override
  public final <T> GlideRequestOptions set(Option<T> option, T value) {
    return (GlideRequestOptions) super.set(option, value);
  }

  public final GlideRequestOptions resourceClass(Class<?> resourceClass) {
    return (GlideRequestOptions) super.decode(resourceClass);
  }

  @Override
  public final GlideRequestOptions downsample(DownsampleStrategy strategy) {
    return (GlideRequestOptions) super.downsample(strategy);
  }

  @Override
  public final GlideRequestOptions dontAnimate() {
    return (GlideRequestOptions) super.dontAnimate();
  }

  /**
   * noTransition and noCrossFade end in the same super.dontAnimate call as dontAnimate, so all
   * three have the same effect.
   */
  public final GlideRequestOptions noTransition() {
    return (GlideRequestOptions) super.dontAnimate();
  }

  public final GlideRequestOptions noCrossFade() {
    return (GlideRequestOptions) super.dontAnimate();
  }

  @Override
  public final GlideRequestOptions transform(Transformation<Bitmap> transformation) {
    return (GlideRequestOptions) super.transform(transformation);
  }

  @Override
  public final GlideRequestOptions apply(RequestOptions other) {
    return (GlideRequestOptions) super.apply(other);
  }

  @Override
  public final GlideRequestOptions dontTransform() {
    return (GlideRequestOptions) super.dontTransform();
  }

  public final GlideRequestOptions forceHardwareOff() {
    return (GlideRequestOptions) super.disallowHardwareConfig();
  }
}
