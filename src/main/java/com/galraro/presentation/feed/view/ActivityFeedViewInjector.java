/*
 * Static helpers that give an ActivityFeedView its FeedPresenter and ImageManager by assigning
 * them straight into its fields, with no checks; a second call replaces the earlier value.
 */
package com.galraro.presentation.feed.view;

import com.galraro.data.download.ImageManager;
import com.galraro.presentation.feed.detail.FeedPresenter;

public final class ActivityFeedViewInjector {
  public static void injectPresenter(ActivityFeedView activityFeedView, FeedPresenter feedPresenter) {
    activityFeedView.presenter = feedPresenter;
  }

  public static void injectDownloader(ActivityFeedView activityFeedView, ImageManager downloader) {
    activityFeedView.imageManager = downloader;
  }
}
