/*
 * Binds each ToolBarBean to an inflated panel row, showing its name and an icon taken from a local
 * path or a URL, and gives the row a click handler chosen by the bean's type. Layout, view ids,
 * drawables and strings are all looked up by name through ResourceUtil against the activity. Icons
 * come from one AsyncImageLoader backed by a memory cache and a file cache made at construction.
 */
package com.garlelio.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelio.sdk.activity.CGRegisterActivity;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.ToolBarBean;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.image.AsyncImageLoader;
import com.garlelio.sdk.util.image.ImageCacheManager;

import java.util.List;

/**
 * The game bar panel's items. Type 0 opens the account screen (bind account / user center), type 1
 * the service page, type 2 the config button's url. Every click sends the panel back to the icon.
 */
public class ToolBarAdapter extends BaseAdapter {

    private Activity activity;
    private List<ToolBarBean> items;
    private LayoutInflater inflater;
    private AsyncImageLoader imageLoader;

    /**
     * The activity resolves resources and starts the screens; the context is used only for the
     * inflater and the image caches.
     */
    public ToolBarAdapter(Activity activity, List<ToolBarBean> items, Context context) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(context);
        ImageCacheManager imageManager = new ImageCacheManager(context);
        imageLoader = new AsyncImageLoader(context, imageManager.getMemoryCache(), imageManager.getPlacardFileCache());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every field and the click listener are set again
        // below on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(ResourceUtil.getLayoutId(activity, "toolbar_item"), parent, false);
        }
        final ToolBarBean bean = items.get(position);
        ImageView icon = (ImageView) convertView.findViewById(ResourceUtil.getId(activity, "toolbar_item_icon"));
        TextView name = (TextView) convertView.findViewById(ResourceUtil.getId(activity, "toolbar_item_name"));
        name.setText(bean.getName());
        // The placeholder shows until the local file or the url's image is loaded.
        icon.setImageResource(ResourceUtil.getDrawableId(activity, "toolbar_window_normal"));
        // The local path wins; an empty path falls back to the URL. If both are empty, the
        // placeholder stays. Neither value may be null, since equals is called on them.
        String path = bean.getIconPath().equals("") ? bean.getIconUrl() : bean.getIconPath();
        if (!path.equals("")) {
            // A non-null result is a bitmap available right away and is set at once.
            Bitmap cachedBitmap = imageLoader.loadBitmap(icon, path, true);
            if (cachedBitmap != null) {
                icon.setImageBitmap(cachedBitmap);
            }
        }
        // A new listener per bind captures this row's bean, so a recycled view never keeps the
        // previous item's action.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 opens the account screen and type 1 the service URL from resources; any
                // other type opens the bean's own URL.
                if (bean.getType() == 0) {
                    activity.startActivity(new Intent(activity, CGRegisterActivity.class));
                } else if (bean.getType() == 1) {
                    String url = activity.getString(ResourceUtil.getStringId(activity, "bar_service_url"));
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl())));
                }
                TorveRiaSDK.getInstance().getGameBarManager().showFloat();
            }
        });
        return convertView;
    }
}
