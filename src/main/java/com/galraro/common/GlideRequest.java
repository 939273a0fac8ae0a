/*
 * Request builder that narrows Glide's fluent methods so that chains return GlideRequest instead
 * of the base RequestBuilder. The overridden base load and clone methods forward to loadFile,
 * loadObject, loadString and copy. Those variants call the super implementations and cast the
 * result, so an override and its typed variant never call each other in a loop. Instances come
 * from GlideRequests.as, which passes in the manager and the transcode class.
 */
package com.galraro.common;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

  // The library's methods delegate to the typed variants below.
  @Override
  public RequestBuilder<TranscodeType> load(File file) {
    return loadFile(file);
  }

  @Override
  public RequestBuilder<TranscodeType> load(Object model) {
    return loadObject(model);
  }

  @Override
  public RequestBuilder<TranscodeType> load(String string) {
    return loadString(string);
  }

  @Override
  public GlideRequest<TranscodeType> clone() {
    return copy();
  }

  /**
   * Package-private, so builders are created through GlideRequests.as rather than by callers
   * outside this package.
   */
  GlideRequest(
      Glide glide,
      RequestManager requestManager,
      Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * Sets the disk cache strategy on typed options. If the mutable options are already
   * GlideRequestOptions, they are updated directly. Otherwise the current requestOptions are
   * copied into a new GlideRequestOptions through apply before the strategy is set, so earlier
   * settings are kept. Returns this for chaining.
   */
  public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
    // Reuse the typed options if present, otherwise wrap the current ones.
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions) getMutableOptions()).diskCacheStrategy(strategy);
    } else {
      requestOptions = new GlideRequestOptions().apply(requestOptions).diskCacheStrategy(strategy);
    }

    return this;
  }

  @Override
  public GlideRequest<TranscodeType> apply(RequestOptions requestOptions) {
    return (GlideRequest<TranscodeType>) super.apply(requestOptions);
  }

  @Override
  public GlideRequest<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
  }

  @Override
  public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
    return (GlideRequest<TranscodeType>) super.listener(requestListener);
  }

  public GlideRequest<TranscodeType> loadObject(Object model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  public GlideRequest<TranscodeType> loadString(String string) {
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  public GlideRequest<TranscodeType> loadFile(File file) {
    return (GlideRequest<TranscodeType>) super.load(file);
  }

  public GlideRequest<TranscodeType> copy() {
    return (GlideRequest<TranscodeType>) super.clone();
  }
}
