/*
 * Banner header that shows the main-page carousel and the current banner's name in a title view.
 * The constructor first loads any banner list cached by setBanners from a JSON file, then inflates
 * the layout, binds the pager, adapter and indicator, and registers this view and the indicator as
 * page-change listeners. Each page view loads its image with Glide, from the banner's URL when
 * set, otherwise from its resource id. Page positions from the looping pager are reduced modulo
 * the banner count both for item views and for the title.
 */
package com.dorbeza.lrapp.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.common.object.Banner;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pager.BannerItemView;
import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

@SuppressLint("ViewConstructor")
public class MainHeaderView extends BaseBannerView {
    public TextView titleView;

    public MainHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Must be set before the cache read below; setBanners writes to the file derived from the
        // same key.
        this.cacheKey = "main_banner_cache_201905132";

        imageLoader = Glide.with(context);

        // Created before the adapter exists, since the adapter's count reads this list.
        banners = new ArrayList<>();

        // 读取本地缓存的轮播数据
        if (!TextUtils.isEmpty(cacheKey)) {
            String filename = context.getCacheDir() + "/" + cacheKey + ".json";
            File cacheFile = new File(filename);
            List<Banner> list = null;
            if (cacheFile.exists()) {
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(cacheFile);
                    // Starts at 64 KiB and grows by half each time it fills, e.g. 65536 to 98304
                    // to 147456 bytes; reading resumes at pos until end of stream, then all pos
                    // bytes are decoded as UTF-8 and parsed as a Banner array.
                    byte[] buf = new byte[64 * 1024];
                    int pos = 0;
                    int readSize;
                    while (true) {
                        readSize = fileInputStream.read(buf, pos, buf.length - pos);
                        if (readSize == -1) {
                            list = JSON.parseArray(new String(buf, 0, pos, "utf-8"), Banner.class);
                            break;
                        }
                        pos += readSize;
                        if (pos == buf.length) {
                            byte[] newbuf = new byte[buf.length * 3 / 2];
                            System.arraycopy(buf, 0, newbuf, 0, buf.length);
                            buf = newbuf;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException ignore) {
                        }
                    }
                }
            }
            if (list != null) {
                banners.addAll(list);
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(this, 10 * 1000L);
            }
        }

        // Inflated into this view, so the findViewById calls below search the just-inflated
        // children.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        bannerView = findViewById(R.id.bannerView);
        bannerView.setBannerOnItemClickListener(this);
        indicator = findViewById(R.id.indicator);
        adapter = new BannerPagerAdapter();
        // 注册页面切换监听
        if (bannerView.pageChangeListeners == null) {
            bannerView.pageChangeListeners = new ArrayList<>();
        }
        bannerView.pageChangeListeners.add(this);
        // Set before the check below, which throws if the pager has no adapter.
        bannerView.setAdapter(adapter);
        // 指示器绑定轮播View
        if (bannerView != null) {
            if (bannerView.getAdapter() == null) {
                throw new IllegalStateException("BannerView does not set adapter");
            }
            // The indicator is added after this view, so it receives each page change after this
            // view has handled it.
            indicator.bannerView = bannerView;
            if (bannerView.pageChangeListeners == null) {
                bannerView.pageChangeListeners = new ArrayList<>();
            }
            bannerView.pageChangeListeners.add(indicator);
            indicator.invalidate();
        }
        if (handler == null) {
            handler = new Handler();
        }
        // Drops any pending tick posted above; onAttachedToWindow posts the timer again when the
        // view is shown.
        handler.removeCallbacks(this);

        titleView = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    public void onPageSelected(int i) {
        super.onPageSelected(i);
        if (banners.size() != 0) {
            // The looping position is mapped to a list index, e.g. position 7 with 3 banners shows
            // the name of banner 1.
            titleView.setText(banners.get(i % banners.size()).getName());
        }
    }

    @Override
    public View createItemView(int position) {
        BannerItemView bannerItemView = new BannerItemView(getContext());
        if (banners.size() != 0) {
            // Java's remainder keeps the sign, e.g. -1 % 3 is -1, which the bounds check turns
            // into an empty item view.
            position = position % banners.size();
            if (position < 0 || position >= banners.size()) {
                return bannerItemView;
            }
            Banner banner = banners.get(position);
            bannerItemView.banner = banner;
            RequestBuilder<Drawable> request;
            // 优先加载网络图片，否则加载本地资源图片
            if (!TextUtils.isEmpty(banner.getImg())) {
                String img = banner.getImg();
                request = imageLoader.load(img);
            } else {
                if (banner.getImg_res() == 0) {
                    return bannerItemView;
                }
                request = imageLoader.load(banner.getImg_res());
            }
            request.into(bannerItemView.imageView);
        }
        return bannerItemView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_layout_banner;
    }

    @Override
    public void setBanners(List<Banner> banners) {
        super.setBanners(banners);
        // Only the first page's title is set here; later pages get theirs from onPageSelected.
        if (banners != null && banners.size() > 0 && currentPage == 0) {
            titleView.setText(banners.get(0).getName());
        }
    }
}
