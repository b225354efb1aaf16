/*
 * Builds Retrofit service objects for the app's API interfaces and keeps one of each in a static
 * field. Each getter creates its instance on the first call through getRetrofit. That builds a new
 * OkHttpClient with 30-second timeouts and a new Retrofit bound to AppConstants.BASE_URL, using
 * the shared Gson converter and RxJava call adapter, so every interface ends up with its own
 * client. Building a client also re-creates the two static interceptors and the static dialog
 * builder from the Context passed in. Later calls return the cached instance and ignore their
 * Context.
 */
package bravidor.cn.steelhomeindex.network;

import android.content.Context;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import bravidor.cn.steelhomeindex.network.api.BasePayApi;
import bravidor.cn.steelhomeindex.network.api.DetectionUpdateApi;
import bravidor.cn.steelhomeindex.network.api.GetIndexTowCityName;
import bravidor.cn.steelhomeindex.network.api.GetShpiDetailInfoApi;
import bravidor.cn.steelhomeindex.network.api.GetShpiSimpleInfo;
import bravidor.cn.steelhomeindex.network.api.GetSimplePriceInfoApi;
import bravidor.cn.steelhomeindex.network.api.GetTabResultApi;
import bravidor.cn.steelhomeindex.network.api.HelpPunBundLingApi;
import bravidor.cn.steelhomeindex.network.api.LoginApi;
import bravidor.cn.steelhomeindex.network.api.UpdatePassword;
import bravidor.cn.steelhomeindex.tools.NetWorkTools;

import constants.AppConstants;

public class NetWork {
    public static final String BXURL = "http://www.portal.example/";
	private static final String TAG = "NetWork";
	/**
	 * Replaced on every client build with the NiftyDialogBuilder for that call's Context, so it
	 * always holds the one from the most recent getRetrofit call.
	 */
	private static NiftyDialogBuilder dialogBuilder;
	/**
	 * Both factories are created once and shared by every Retrofit built here: Gson turns response
	 * bodies into the bean types, and the RxJava adapter wraps each call in an rx Observable that
	 * sends its request when subscribed.
	 */
	private static Converter.Factory gsonConverterFactory = GsonConverterFactory.create();
	private static CallAdapter.Factory rxJavaCallAdapterFactory = RxJavaCallAdapterFactory.create();
	/**
	 * One cached service per interface, null until its getter first runs; each one keeps the
	 * Retrofit and OkHttpClient it was created with.
	 */
	private static BasePayApi baseApi;
	private static LoginApi loginApi;
	private static UpdatePassword updatePassword;
	private static GetIndexTowCityName getIndexTowCityName;
	private static DetectionUpdateApi detectionUpdateApi;
	private static GetTabResultApi getTabResultApi;
	private static HelpPunBundLingApi helpPunBundLingApi;
	private static GetSimplePriceInfoApi getSimplePriceInfoApi;
	private static GetShpiDetailInfoApi getShpiDetailInfoApi;
	private static GetShpiSimpleInfo getShpiSimpleInfo;

	/**
	 * Builds the service only while the field is null; the context matters only on that first
	 * call, because later calls return the stored instance.
	 */
	public static BasePayApi creatBasePayApi(final Context context) {
		if(baseApi == null) {
            baseApi = getRetrofit(context).create(BasePayApi.class);
		}
		return baseApi;
	}
	public static UpdatePassword creatUpDataPasswordApi(final Context context){
	    if (updatePassword == null){
	        updatePassword = getRetrofit(context).create(UpdatePassword.class);
        }
        return updatePassword;
    }

	/**
	 * Same lazy pattern, and the instance is shared by every caller for the life of the process.
	 */
	public static GetIndexTowCityName getCityNameApi(final Context context){
	    if (getIndexTowCityName == null){
	        getIndexTowCityName =  getRetrofit(context).create(GetIndexTowCityName.class);
        }
        return getIndexTowCityName;
    }

	/**
	 * Each call yields a new client with 30-second connect, read and write timeouts. As a side
	 * effect it re-creates the static interceptors around this context and refreshes
	 * dialogBuilder.
	 */
	private static OkHttpClient getClient(final Context context, final boolean isOnline) {
		OkHttpClient.Builder builder = new OkHttpClient.Builder()
				.connectTimeout(30L, TimeUnit.SECONDS)
				.readTimeout(30L, TimeUnit.SECONDS)
				.writeTimeout(30L, TimeUnit.SECONDS);
		initInterceptor(context);
		dialogBuilder = NiftyDialogBuilder.getInstance(context);
		return builder.build();
	}

	public static DetectionUpdateApi getDetectionUpdateApi(final Context context){
	    if (detectionUpdateApi == null){
	        detectionUpdateApi = getRetrofit(context).create(DetectionUpdateApi.class);
        }
        return detectionUpdateApi;
    }

	public static LoginApi getLoginApi(final Context context) {
		if (loginApi == null){
		    loginApi = getRetrofit(context).create(LoginApi.class);
        }
        return loginApi;
	}

    public static GetSimplePriceInfoApi getPriceInfo(final Context context){
        if (getSimplePriceInfoApi == null){
            getSimplePriceInfoApi = getRetrofit(context).create(GetSimplePriceInfoApi.class);
        }
        return getSimplePriceInfoApi;
    }

	/**
	 * Every getter in this class goes through this overload, so isOnline is always false on the
	 * path shown.
	 */
	private static Retrofit getRetrofit(final Context context) {
		return getRetrofit(context, false);
	}

	/**
	 * Builds a fresh Retrofit on each call; relative paths such as index.php in the interfaces
	 * resolve against AppConstants.BASE_URL.
	 */
	private static Retrofit getRetrofit(final Context context, final boolean isOnline) {
		return new Retrofit.Builder()
				.client(getClient(context, isOnline))
				.baseUrl(AppConstants.BASE_URL)
				.addConverterFactory(gsonConverterFactory)
				.addCallAdapterFactory(rxJavaCallAdapterFactory)
				.build();
	}

	public static GetShpiDetailInfoApi getShpiDetailInfoApi(final Context context){
	    if (getShpiDetailInfoApi == null){
	        getShpiDetailInfoApi =  getRetrofit(context).create(GetShpiDetailInfoApi.class);
        }
            return getShpiDetailInfoApi;
        }

    public static GetShpiSimpleInfo getShpiSimpleResults(final Context context){
	    if (getShpiSimpleInfo == null){
	        getShpiSimpleInfo = getRetrofit(context).create(GetShpiSimpleInfo.class);
        }
        return getShpiSimpleInfo;
    }

	public static GetTabResultApi getTabResult(final Context context){
		if (getTabResultApi == null){
		    getTabResultApi = getRetrofit(context).create(GetTabResultApi.class);
        }
		return getTabResultApi;
	}

	/**
	 * Returns the cached HelpPunBundLingApi, created on first use like the others.
	 */
	public static HelpPunBundLingApi getYangZhngMaApi(final Context context){
	    if (helpPunBundLingApi == null){
	        helpPunBundLingApi = getRetrofit(context).create(HelpPunBundLingApi.class);
        }
        return helpPunBundLingApi;
    }

	/**
	 * Static and reassigned by every initInterceptor call, so these hold closures over the Context
	 * of the latest client build.
	 */
	private static Interceptor REWRITE_RESPONSE_INTERCEPTOR = null;
	private static Interceptor REWRITE_RESPONSE_INTERCEPTOR_OFFLINE = null ;

	private static void initInterceptor(final Context context) {
		// Replaces missing or non-caching Cache-Control headers on responses with a cacheable one
		REWRITE_RESPONSE_INTERCEPTOR = new Interceptor() {
			@Override
			public Response intercept(Interceptor.Chain chain) throws IOException {
				// Each request is resent with CacheControl.FORCE_CACHE, which tells OkHttp to
				// answer only from its cache.
				Request request = chain.request().newBuilder()
											.cacheControl(CacheControl.FORCE_CACHE)
											.build();
				Response originalResponse = chain.proceed(request);
				String cacheControl = originalResponse.header("Cache-Control");
				if (cacheControl == null
						|| cacheControl.contains("no-store")
						|| cacheControl.contains("no-cache")
						|| cacheControl.contains("must-revalidate")
						|| cacheControl.contains("max-age=0")) {
					return originalResponse.newBuilder()
							.removeHeader("Pragma")
							.removeHeader("Cache-Control")
							.header("Cache-Control", "public, max-age=5000") //cache for 5000 second
							.build();
				} else {
					return originalResponse;
				}
			}
		};
		// Changes the request's cache control when there is no network
		REWRITE_RESPONSE_INTERCEPTOR_OFFLINE = new Interceptor() {
			@Override
			public Response intercept(Interceptor.Chain chain) throws IOException {
				Request request = chain.request();

				// The request is altered only when NetWorkTools reports no connectivity; otherwise
				// it proceeds unchanged.
				if (!NetWorkTools.checkNetWork(context)) {
					CacheControl.Builder cacheBuilder = new CacheControl.Builder();
					cacheBuilder.maxStale(10, TimeUnit.SECONDS)
							.onlyIfCached();
					CacheControl cacheControl = cacheBuilder.build();

					// Each cacheControl call sets the Cache-Control header, so the later
					// FORCE_CACHE (only-if-cached, any staleness) is what the request carries.
					request = request.newBuilder()
							.cacheControl(cacheControl)
							.cacheControl(CacheControl.FORCE_CACHE)
							.build();
				}
				return chain.proceed(request);
			}
		};
	}
}
