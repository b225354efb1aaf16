/*
 * Defines the keys, request parameter names and default cards of the home screen, all built once
 * in the static block. The default lists line up by index. The head items and INDEX_TYPES share
 * positions, and bottom item i, price map i and city map i all describe variety i. The price maps
 * and the city maps hold the same variety-to-city pairing in two shapes: one for sending and one
 * for what the city dialog stores.
 */
package constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bravidor.cn.steelhomeindex.bean.HeadNavigationBean;

/**
 * Keys, request names and default cards of the home screen, and the server's base URL.
 * The default lists are shared, mutable objects: MainActivity writes prices into them.
 */
public class AppConstants {

    /** The server's base URL; the system property points the app at another server. */
    public static final String BASE_URL = System.getProperty("steelhome.baseUrl", "http://www.pricesite.example/");

    /** The head card list (also the name of the preferences file holding all three lists). */
    public static final String HEAD_ITEMS_KEY = "headItems";
    /**
     * Key of the variety card list, kept beside the head items.
     */
    public static final String BOTTOM_ITEMS_KEY = "bottomItems";
    /** The JSON array of {variety: cityId} maps chosen in the city dialog. */
    public static final String CITY_MAPS_KEY = "cityMaps";

    /** Key names of one VarietyCitys entry sent with GetSimplePriceInfo. */
    public static final String MAP_KEY = "Variety";
    /**
     * With these key names, the first variety's price map reads {"Variety": "1", "Cityid": "31"}.
     */
    public static final String MAP_VALUE = "Cityid";

    /** Index cards: id is the ShpiType sent with GetShpiDetailInfo. */
    public static final List<HeadNavigationBean> DEFAULT_HEAD_ITEMS = new ArrayList<>();
    /** Names shown in the index type dialog; row i is DEFAULT_HEAD_ITEMS entry i. */
    public static final List<String> INDEX_TYPES = new ArrayList<>();
    /** Variety cards: id is the Variety sent with the price requests. */
    public static final List<HeadNavigationBean> DEFAULT_BOTTOM_ITEMS = new ArrayList<>();
    /** One {MAP_KEY: variety, MAP_VALUE: cityId} map per variety card. */
    public static final List<Map<String, String>> DEFAULT_PRICE_MAPS = new ArrayList<>();
    /** One {variety: cityId} map per variety card, the form the city dialog stores. */
    public static final List<Map<String, String>> DEFAULT_CITY_MAPS = new ArrayList<>();

    static {
        DEFAULT_HEAD_ITEMS.add(new HeadNavigationBean("1", "钢材综合指数", "综合", "", ""));
        DEFAULT_HEAD_ITEMS.add(new HeadNavigationBean("2", "钢材均价", "均价", "", ""));
        DEFAULT_HEAD_ITEMS.add(new HeadNavigationBean("3", "铁矿石指数", "原料", "", ""));
        DEFAULT_HEAD_ITEMS.add(new HeadNavigationBean("4", "焦炭指数", "原料", "", ""));
        DEFAULT_HEAD_ITEMS.add(new HeadNavigationBean("5", "废钢指数", "原料", "", ""));
        DEFAULT_HEAD_ITEMS.add(new HeadNavigationBean("6", "钢坯指数", "钢坯", "", ""));
        DEFAULT_HEAD_ITEMS.add(new HeadNavigationBean("7", "不锈钢指数", "不锈钢", "", ""));
        DEFAULT_HEAD_ITEMS.add(new HeadNavigationBean("8", "炼焦煤指数", "原料", "", ""));
        DEFAULT_HEAD_ITEMS.add(new HeadNavigationBean("9", "硅铁指数", "合金", "", ""));
        DEFAULT_HEAD_ITEMS.add(new HeadNavigationBean("10", "国际钢材指数", "国际", "", ""));
        // INDEX_TYPES is filled from the titles only after all head items exist, so the two lists
        // keep the same order and length of ten.
        for (HeadNavigationBean item : DEFAULT_HEAD_ITEMS) {
            INDEX_TYPES.add(item.getTitle());
        }

        // Every variety card starts in 上海 (Cityid "31").
        String[][] varieties = {{"1", "螺纹钢", "HRB400E"}, {"2", "热轧板卷", "Q235B"}, {"3", "方坯", "Q235"},
                {"4", "进口矿", "PB粉"}, {"5", "二级冶金焦", "二级冶金焦"}, {"6", "炼焦煤", "主焦煤"}};
        for (String[] variety : varieties) {
            // The title joins the city with the variety name, for example 上海螺纹钢. The third column
            // becomes the category, and price and change stay empty.
            DEFAULT_BOTTOM_ITEMS.add(new HeadNavigationBean(variety[0], "上海" + variety[1], variety[2], "", ""));
            Map<String, String> priceMap = new HashMap<>();
            priceMap.put(MAP_KEY, variety[0]);
            priceMap.put(MAP_VALUE, "31");
            DEFAULT_PRICE_MAPS.add(priceMap);
            Map<String, String> cityMap = new HashMap<>();
            // The city map keys on the variety id itself, for example {"1": "31"}, unlike the
            // price map with its fixed key names.
            cityMap.put(variety[0], "31");
            DEFAULT_CITY_MAPS.add(cityMap);
        }
    }
}
