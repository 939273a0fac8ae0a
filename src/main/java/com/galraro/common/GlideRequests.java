/*
 * Request manager that hands out GlideRequest builders and keeps its default options as
 * GlideRequestOptions. as() builds each GlideRequest from this manager's glide and context.
 * asBitmap, asDrawable and the load variants call the base methods and cast the result, which
 * relies on the base creating its builders through the overridden as().
 */
package com.galraro.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequests extends com.bumptech.glide.RequestManager {

  // The library's methods delegate to the typed variants below.
  @Override
  public RequestBuilder<Drawable> load(File file) {
    return loadDrawableFile(file);
  }

  @Override
  public RequestBuilder<Drawable> load(String string) {
    return loadDrawableString(string);
  }

  public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @Override
  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  public GlideRequest<Drawable> loadDrawableString(String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  public GlideRequest<Drawable> loadDrawableFile(File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

  @Override
  protected void setRequestOptions(RequestOptions requestOptions) {
    // Plain RequestOptions are copied into a new GlideRequestOptions through apply before they are
    // stored, while typed ones pass through unchanged. Options set here are therefore always
    // stored as the typed class.
    if (requestOptions instanceof GlideRequestOptions) {
      super.setRequestOptions(requestOptions);
    } else {
      super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
    }
  }
}
