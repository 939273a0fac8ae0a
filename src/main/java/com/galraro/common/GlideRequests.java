package com.galraro.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.c.m;
import com.bumptech.glide.e_2;

import java.io.File;

/**
 * Typed request manager whose load and as methods return GlideRequest instead of the library type.
 */
public class GlideRequests extends com.bumptech.glide.k {

  // The library's methods delegate to the typed variants below.
  @Override
  public com.bumptech.glide.j a(File file) {
    return loadDrawableFile(file);
  }

  @Override
  public com.bumptech.glide.j a(Class resourceClass) {
    return as(resourceClass);
  }

  @Override
  public com.bumptech.glide.j a(String string) {
    return loadDrawableString(string);
  }

  @Override
  public com.bumptech.glide.j f() {
    return asBitmap();
  }

  @Override
  public com.bumptech.glide.j g() {
    return asDrawable();
  }

  public GlideRequests(e_2 glide, com.bumptech.glide.c.h lifecycle, m treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
    // Builds the typed request directly so every request from this manager is a GlideRequest.
    return new GlideRequest<>(a, this, resourceClass, b);
  }

  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.f();
  }

  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.g();
  }

  public GlideRequest<Drawable> loadDrawableString(String string) {
    return (GlideRequest<Drawable>) super.a(string);
  }

  public GlideRequest<Drawable> loadDrawableFile(File file) {
    return (GlideRequest<Drawable>) super.a(file);
  }

  /**
   * Stored default options are always GlideRequestOptions; any other options are wrapped in a
   * typed copy first, so typed casts elsewhere hold.
   */
  @Override
  protected void a(com.bumptech.glide.f.e requestOptions) {
    if (requestOptions instanceof GlideRequestOptions) {
      super.a(requestOptions);
    } else {
      super.a(new GlideRequestOptions().apply(requestOptions));
    }
  }
}
