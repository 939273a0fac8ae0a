package com.galraro.common;

import android.graphics.Bitmap;

/**
 * Typed options: each library method is overridden to call a typed method here, and each typed
 * method calls the library version and casts the result, so chaining keeps returning
 * GlideRequestOptions.
 */
public final class GlideRequestOptions extends com.bumptech.glide.f.e implements Cloneable {

  // The library's methods delegate to the typed variants below.
  @Override
  public com.bumptech.glide.f.e a() {
    // Overrides only forward; the real work stays in super, so calling a typed method from super's
    // method would not recurse.
    return copy();
  }

  @Override
  public com.bumptech.glide.f.e a(float sizeMultiplier) {
    return sizeMultiplier(sizeMultiplier);
  }

  @Override
  public com.bumptech.glide.f.e a(int width, int height) {
    return override(width, height);
  }

  @Override
  public com.bumptech.glide.f.e a(com.bumptech.glide.f.e other) {
    return apply(other);
  }

  @Override
  public com.bumptech.glide.f.e a(com.bumptech.glide.i priority) {
    return priority(priority);
  }

  @Override
  public com.bumptech.glide.f.e a(com.bumptech.glide.load.c.a.j strategy) {
    return downsample(strategy);
  }

  @Override
  public com.bumptech.glide.f.e a(com.bumptech.glide.load.h option, Object value) {
    return set(option, value);
  }

  @Override
  public com.bumptech.glide.f.e a(com.bumptech.glide.load.l transformation) {
    return transform(transformation);
  }

  @Override
  public com.bumptech.glide.f.e a(boolean skip) {
    return skipMemoryCache(skip);
  }

  @Override
  public com.bumptech.glide.f.e b(com.bumptech.glide.load.engine.i strategy) {
    return diskCacheStrategy(strategy);
  }

  @Override
  public com.bumptech.glide.f.e b(com.bumptech.glide.load.g key) {
    return signature(key);
  }

  @Override
  public com.bumptech.glide.f.e b(Class resourceClass) {
    return resourceClass(resourceClass);
  }

  @Override
  public com.bumptech.glide.f.e b(boolean flag) {
    return onlyRetrieveFromCache(flag);
  }

  /**
   * Cloning goes through copy(), so a clone is a GlideRequestOptions and
   * CloneNotSupportedException is never thrown here.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  @Override
  public com.bumptech.glide.f.e d() {
    return noAnimation();
  }

  @Override
  public com.bumptech.glide.f.e e() {
    return noTransition();
  }

  @Override
  public com.bumptech.glide.f.e f() {
    return noCrossFade();
  }

  @Override
  public com.bumptech.glide.f.e g() {
    return dontTransform();
  }

  @Override
  public com.bumptech.glide.f.e h() {
    return forceHardwareOff();
  }

  /**
   * These casts hold only while super returns this instance or a copy of the same class.
   */
  public final GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
    return (GlideRequestOptions) super.a(sizeMultiplier);
  }

  public final GlideRequestOptions skipMemoryCache(boolean skip) {
    return (GlideRequestOptions) super.a(skip);
  }

  public final GlideRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.i strategy) {
    return (GlideRequestOptions) super.b(strategy);
  }

  public final GlideRequestOptions priority(com.bumptech.glide.i priority) {
    return (GlideRequestOptions) super.a(priority);
  }

  public final GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
    return (GlideRequestOptions) super.b(flag);
  }

  public final GlideRequestOptions override(int width, int height) {
    return (GlideRequestOptions) super.a(width, height);
  }

  public final GlideRequestOptions signature(com.bumptech.glide.load.g key) {
    return (GlideRequestOptions) super.b(key);
  }

  public final GlideRequestOptions copy() {
    return (GlideRequestOptions) super.a();
  }

  public final <T> GlideRequestOptions set(com.bumptech.glide.load.h<T> option, T value) {
    return (GlideRequestOptions) super.a(option, value);
  }

  public final GlideRequestOptions resourceClass(Class<?> resourceClass) {
    return (GlideRequestOptions) super.b(resourceClass);
  }

  public final GlideRequestOptions downsample(com.bumptech.glide.load.c.a.j strategy) {
    return (GlideRequestOptions) super.a(strategy);
  }

  public final GlideRequestOptions noAnimation() {
    return (GlideRequestOptions) super.d();
  }

  public final GlideRequestOptions noTransition() {
    return (GlideRequestOptions) super.e();
  }

  public final GlideRequestOptions noCrossFade() {
    return (GlideRequestOptions) super.f();
  }

  public final GlideRequestOptions transform(com.bumptech.glide.load.l<Bitmap> transformation) {
    return (GlideRequestOptions) super.a(transformation);
  }

  /**
   * Merges other into these options; other may be a plain library options object.
   */
  public final GlideRequestOptions apply(com.bumptech.glide.f.e other) {
    return (GlideRequestOptions) super.a(other);
  }

  public final GlideRequestOptions dontTransform() {
    return (GlideRequestOptions) super.g();
  }

  public final GlideRequestOptions forceHardwareOff() {
    return (GlideRequestOptions) super.h();
  }
}
