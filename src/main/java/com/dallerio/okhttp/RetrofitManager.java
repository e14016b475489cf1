/*
 * Builds one shared Retrofit instance on first use and creates API service proxies from it. The
 * instance targets Constant.SERVER_URL, uses Gson to convert bodies and uses the RxJava call
 * adapter, so service methods can return Observables.
 */
package com.dallerio.okhttp;

import com.dallerio.common.Constant;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 管理：全应用共用一个实例
 */
public class RetrofitManager {
    private static Retrofit retrofit;

    /**
     * synchronized so that two threads making the first call at the same time still build only one
     * instance.
     */
    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.SERVER_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static <S> S createService(Class<S> serviceClass) {
        return getRetrofit().create(serviceClass);
    }
}
