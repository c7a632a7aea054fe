/*
 * A singleton factory that builds a new Retrofit instance on each createService call. The base
 * address is ApiService's BASE_IP plus URL, passed through HttpsUtils.serviceUrl so the host set
 * by the system property applies here as well.
 */
package com.galnerex.composition.spot.net;

import com.galnerex.composition.spot.HttpsUtils;

import retrofit2.Retrofit;

/**
 * Makes the Retrofit services of the recognition service, at ApiService's address.
 */
public class ServiceFactory {

    private static final ServiceFactory INSTANCE = new ServiceFactory();

    private ServiceFactory() {
    }

    public static ServiceFactory getInstance() {
        return INSTANCE;
    }

    public <T> T createService(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(HttpsUtils.serviceUrl(ApiService.BASE_IP + ApiService.URL))
                .build()
                .create(service);
    }
}
