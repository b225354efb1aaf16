package bravidor.cn.steelhomeindex.network;

import android.content.Context;

import dialog.SessionManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import l4.b0_2;
import l4.c_2;
import l4.t_2;
import l4.w_2;
import l4.z_2;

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

import config.AppConstants;

public class NetWork {
    public static final String BXURL = "http://www.portal.example/";
	private static final String TAG = "NetWork";
	private static SessionManager dialogBuilder;
	private static Converter.Factory gsonConverterFactory = GsonConverterFactory.create();
	private static CallAdapter.Factory rxJavaCallAdapterFactory = RxJavaCallAdapterFactory.create();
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

	public static GetIndexTowCityName getCityNameApi(final Context context){
	    if (getIndexTowCityName == null){
	        getIndexTowCityName =  getRetrofit(context).create(GetIndexTowCityName.class);
        }
        return getIndexTowCityName;
    }

	private static w_2 getClient(final Context context, final boolean isOnline) {
		w_2.b_2 builder = new w_2.b_2()
				.b(30L, TimeUnit.SECONDS)
				.c(30L, TimeUnit.SECONDS)
				.d(30L, TimeUnit.SECONDS);
		initInterceptor(context);
		dialogBuilder = SessionManager.getInstance(context);
		return builder.a();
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

	private static Retrofit getRetrofit(final Context context) {
		return getRetrofit(context, false);
	}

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

	public static HelpPunBundLingApi getYangZhngMaApi(final Context context){
	    if (helpPunBundLingApi == null){
	        helpPunBundLingApi = getRetrofit(context).create(HelpPunBundLingApi.class);
        }
        return helpPunBundLingApi;
    }

	private static t_2 REWRITE_RESPONSE_INTERCEPTOR = null;
	private static t_2 REWRITE_RESPONSE_INTERCEPTOR_OFFLINE = null ;

	private static void initInterceptor(final Context context) {
		// Replaces missing or non-caching Cache-Control headers on responses with a cacheable one
		REWRITE_RESPONSE_INTERCEPTOR = new t_2() {
			@Override
			public b0_2 a(t_2.a_2 chain) throws IOException {
				z_2 request = chain.request().g()
											.c(c_2.o)
											.b();
				b0_2 originalResponse = chain.d(request);
				String cacheControl = originalResponse.i("Cache-Control");
				if (cacheControl == null
						|| cacheControl.contains("no-store")
						|| cacheControl.contains("no-cache")
						|| cacheControl.contains("must-revalidate")
						|| cacheControl.contains("max-age=0")) {
					return originalResponse.o()
							.p("Pragma")
							.p("Cache-Control")
							.i("Cache-Control", "public, max-age=5000") //cache for 5000 second
							.c();
				} else {
					return originalResponse;
				}
			}
		};
		// Changes the request's cache control when there is no network
		REWRITE_RESPONSE_INTERCEPTOR_OFFLINE = new t_2() {
			@Override
			public b0_2 a(t_2.a_2 chain) throws IOException {
				z_2 request = chain.request();

				if (!NetWorkTools.checkNetWork(context)) {
					c_2.a_2 cacheBuilder = new c_2.a_2();
					cacheBuilder.b(10, TimeUnit.SECONDS)
							.e();
					c_2 cacheControl = cacheBuilder.a();

					request = request.g()
							.c(cacheControl)
							.c(c_2.o)
							.b();
				}
				return chain.d(request);
			}
		};
	}
}
