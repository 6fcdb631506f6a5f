package com.miroro.FastTvLitePlus.di;

import android.content.Context;

import com.miroro.FastTvLitePlus.app.services.ServicesInitializer;
import com.miroro.FastTvLitePlus.notification.NotificationSender;

public final class ChannelStoreProvider implements n.a.a_2 {
  public static NotificationSender provideChannelStore(Context context,
      ServicesInitializer services) {
    NotificationSender sender = ServiceProvider.INSTANCE.createNotificationSender(context, services);
    k.b.b.c(sender);
    return sender;
  }
}
