/*
 * Adds a "store" cookie carrying SpManager's store id to every cookie list that OkGo's
 * SharedPreferences-backed cookie store loads for a URL.
 */
package com.evtevia.shopassistant.api;

import android.content.Context;
import android.text.TextUtils;

import com.evtevia.shopassistant.utils.SpManager;
import com.lzy.okgo.cookie.store.SPCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class ShopAssistantCookieStore extends SPCookieStore {

    public ShopAssistantCookieStore(Context context) {
        super(context);

    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> cookies = super.loadCookie(url);

        String store_id=SpManager.getStoreId();
        // An empty or null store id adds nothing. Otherwise the cookie is scoped to the requested
        // host, so it follows whichever server is being called.
        if(!TextUtils.isEmpty(store_id)){
            cookies.add(new Cookie.Builder().name("store").value(store_id).domain(url.host()).build());
        }

        return cookies;
    }
}
