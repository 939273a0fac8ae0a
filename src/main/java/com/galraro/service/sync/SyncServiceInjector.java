/*
 * Sets the SyncPresenter held in a SyncServiceImpl's controller field through a single static
 * setter.
 */
package com.galraro.service.sync;

import com.galraro.service.sync.factory.SyncPresenter;

public final class SyncServiceInjector {
  public static void injectSyncWorker(SyncServiceImpl instance, SyncPresenter controller) {
    instance.controller = controller;
  }
}
