/*
 * Supplies a NotificationSender for injection by handing the context and services to the shared
 * ServiceProvider instance.
 */
package com.miroro.FastTvLitePlus.di;

import android.content.Context;

import app.services.ServicesInitializer;
import com.miroro.FastTvLitePlus.notification.NotificationSender;

public final class NotificationSenderFactory {
  public static NotificationSender provideNotificationSender(Context context,
      ServicesInitializer services) {
    NotificationSender sender = ServiceProvider.INSTANCE.createNotificationSender(context, services);
    // A null sender fails here with NullPointerException.
    dagger.internal.Preconditions.checkNotNullFromProvides(sender);
    return sender;
  }
}
