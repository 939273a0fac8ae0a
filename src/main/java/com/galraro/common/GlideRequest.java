package com.galraro.common;

import android.content.Context;

import com.bumptech.glide.e_2;

import java.io.File;

/**
 * Typed request: library methods forward to typed ones that cast super's result back to
 * GlideRequest, keeping chains typed.
 */
public class GlideRequest<TranscodeType> extends com.bumptech.glide.j<TranscodeType> implements Cloneable {

  // The library's methods delegate to the typed variants below.
  @Override
  public com.bumptech.glide.j a(com.bumptech.glide.f.d requestListener) {
    return listener(requestListener);
  }

  @Override
  public com.bumptech.glide.j a(com.bumptech.glide.f.e requestOptions) {
    return apply(requestOptions);
  }

  @Override
  public com.bumptech.glide.j a(com.bumptech.glide.l transitionOptions) {
    return transition(transitionOptions);
  }

  @Override
  public com.bumptech.glide.j a(File file) {
    return loadFile(file);
  }

  @Override
  public com.bumptech.glide.j a(Object model) {
    return loadObject(model);
  }

  @Override
  public com.bumptech.glide.j a(String string) {
    return loadString(string);
  }

  @Override
  public com.bumptech.glide.j b() {
    return copy();
  }

  /**
   * Clone goes through copy(), so the result stays a GlideRequest and no exception is thrown.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  /**
   * Package-private: built by GlideRequests.as, which passes its own fields.
   */
  GlideRequest(
      e_2 glide,
      com.bumptech.glide.k requestManager,
      Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * Sets the disk cache strategy while keeping the stored options typed.
   */
  public GlideRequest<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.i strategy) {
    // Reuse the typed options if present, otherwise wrap the current ones.
    if (a() instanceof GlideRequestOptions) {
      // Reuses the typed options, which are already GlideRequestOptions.
      b = ((GlideRequestOptions) a()).diskCacheStrategy(strategy);
    } else {
      // Plain options are first copied into a new typed options object so later typed calls can
      // cast them.
      b = new GlideRequestOptions().apply(b).diskCacheStrategy(strategy);
    }

    return this;
  }

  public GlideRequest<TranscodeType> apply(com.bumptech.glide.f.e requestOptions) {
    return (GlideRequest<TranscodeType>) super.a(requestOptions);
  }

  public GlideRequest<TranscodeType> transition(com.bumptech.glide.l<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequest<TranscodeType>) super.a(transitionOptions);
  }

  public GlideRequest<TranscodeType> listener(com.bumptech.glide.f.d<TranscodeType> requestListener) {
    return (GlideRequest<TranscodeType>) super.a(requestListener);
  }

  public GlideRequest<TranscodeType> loadObject(Object model) {
    return (GlideRequest<TranscodeType>) super.a(model);
  }

  public GlideRequest<TranscodeType> loadString(String string) {
    return (GlideRequest<TranscodeType>) super.a(string);
  }

  public GlideRequest<TranscodeType> loadFile(File file) {
    return (GlideRequest<TranscodeType>) super.a(file);
  }

  public GlideRequest<TranscodeType> copy() {
    return (GlideRequest<TranscodeType>) super.b();
  }
}
