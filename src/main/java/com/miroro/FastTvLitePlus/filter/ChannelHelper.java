package com.miroro.FastTvLitePlus.filter;

import android.content.Context;

import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.model.Channel;
import com.miroro.FastTvLitePlus.model.ChannelsDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups and finds the cached channels.
 */
public class ChannelHelper {
    private Context context;

    public ChannelHelper() {
    }

    public ChannelHelper(Context context) {
        this.context = context;
    }

    /** One source per category, in the categories' order; its id is the first channel's categoryId. */
    public List<ChannelsDataSource> buildDataSource(List<Channel> channels, List<String> categories) {
        List<ChannelsDataSource> dataSources = new ArrayList<>();
        for (String category : categories) {
            List<Channel> inCategory = new ArrayList<>();
            for (Channel channel : channels) {
                if (category.equals(channel.getCategory())) {
                    inCategory.add(channel);
                }
            }
            if (!inCategory.isEmpty()) {
                dataSources.add(new ChannelsDataSource(category, inCategory.get(0).getCategoryId(), inCategory));
            }
        }
        return dataSources;
    }

    public Channel getChannel(String id) {
        if (Cache.channels != null) {
            for (Channel channel : Cache.channels) {
                if (channel.getId().equals(id)) {
                    return channel;
                }
            }
        }
        return null;
    }
}
