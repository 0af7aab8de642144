package app.session;

import com.alibaba.fastjson.JSON;
import com.dorbeza.lrapp.banner.MainHeaderView;
import com.dorbeza.lrapp.common.object.Banner;

import org.json.JSONObject;

import java.util.List;

import app.error.ApiException;
import app.util.HttpClient;

/**
 * Fetches the main screen's banners (api/common/banner/query) and hands them to the header on the
 * main thread; without an answer the header keeps what it has.
 */
public class BannerLoader extends Thread {

    private final MainHeaderView headerView;

    public BannerLoader(MainHeaderView headerView) {
        super("BannerLoader");
        this.headerView = headerView;
    }

    @Override
    public void run() {
        try {
            JSONObject reply = new JSONObject(HttpClient.request(30, HttpClient.POST, "", "api/common/banner/query"));
            if (reply.optInt("code", -1) == 0) {
                List<Banner> banners = JSON.parseArray(reply.optJSONArray("data").toString(), Banner.class);
                headerView.post(() -> headerView.setBanners(banners));
            }
        } catch (ApiException | org.json.JSONException e) {
            e.printStackTrace();
        }
    }
}
