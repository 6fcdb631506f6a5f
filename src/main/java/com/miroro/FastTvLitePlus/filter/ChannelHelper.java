package com.miroro.FastTvLitePlus.filter;

import android.content.Context;
import android.content.SharedPreferences;

import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.model.Channel;
import com.miroro.FastTvLitePlus.model.ChannelsDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups and finds the cached channels; the favourites are the ids kept as keys of the "channel"
 * preferences file.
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

    /**
     * The channels of a category; a package other than none or "All" keeps only that package's.
     */
    public List<Channel> filterChannels(List<Channel> channels, String category, String pkg) {
        List<Channel> result = new ArrayList<>();
        if (channels == null) return result;
        boolean anyPackage = pkg == null || pkg.equalsIgnoreCase("all");
        for (Channel channel : channels) {
            if (category.equals(channel.getCategory()) && (anyPackage || pkg.equals(channel.getPackage()))) {
                result.add(channel);
            }
        }
        return result;
    }

    public List<Channel> loadChannels(List<Channel> channels) {
        List<Channel> favorites = new ArrayList<>();
        if (channels == null) return favorites;
        SharedPreferences preferences = context.getSharedPreferences(Cache.CHANNEL_FAVORITE_FILE_NAME, Context.MODE_PRIVATE);
        for (Channel channel : channels) {
            if (preferences.contains(channel.getId())) favorites.add(channel);
        }
        return favorites;
    }
}
