/*
 * Runs the home screen of a price-index app: two horizontal, drag-reorderable rows of items (an
 * index row on top, a product row below), a content frame that shows a fragment for the selected
 * item, and a navigation drawer for account actions. Loading is a chain. loadIndexPrices fetches
 * index data, then applyZhiShuPrices and refreshHeadView fill the top row. When that stream
 * completes, loadPriceFromCache and loadPriceInfo fetch product prices, and applyPriceInfo puts
 * them into the bottom row and closes the loading dialog. A ten-second CountDownTimer keeps
 * restarting itself and flips the top row between two index values. Row order, the city chosen for
 * each product and the logged-in user are kept in SharedPreferencesTools stores, which are written
 * on moves, picks, pause and destroy.
 */
package bravidor.cn.steelhomeindex.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import constants.AppConstants;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;

import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;

import bravidor.cn.steelhomeindex.Factory.ParamFactory;
import bravidor.cn.steelhomeindex.MyApplication;
import bravidor.cn.steelhomeindex.R;
import bravidor.cn.steelhomeindex.RecycViewHelpe.DefaultItemTouchHelpCallback;
import bravidor.cn.steelhomeindex.RecycViewHelpe.DefaultItemTouchHelper;
import bravidor.cn.steelhomeindex.adapter.BottonRecycViewAdapter;
import bravidor.cn.steelhomeindex.adapter.CityDialogAdapter;
import bravidor.cn.steelhomeindex.adapter.DialogListViewAdapter;
import bravidor.cn.steelhomeindex.adapter.HomePageRecycViewAdapter;
import bravidor.cn.steelhomeindex.bean.CityNameBean;
import bravidor.cn.steelhomeindex.bean.HeadNavigationBean;
import bravidor.cn.steelhomeindex.bean.PayBean;
import bravidor.cn.steelhomeindex.bean.PriceInfoBean;
import bravidor.cn.steelhomeindex.bean.UserResult;
import bravidor.cn.steelhomeindex.bean.ZhiShuPriceInfo;
import bravidor.cn.steelhomeindex.fragment.IndexOneFragment;
import bravidor.cn.steelhomeindex.fragment.IndexTowFragment;
import bravidor.cn.steelhomeindex.network.NetWork;
import bravidor.cn.steelhomeindex.tools.CommonTools;
import bravidor.cn.steelhomeindex.tools.SharedPreferencesTools;
import bravidor.cn.steelhomeindex.tools.ToastUtil;
import bravidor.cn.steelhomeindex.tools.UpdateApkUtils;

import rx.BaseSubscriber;

public class MainActivity extends BaseActivity {
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.head_recyclerview)
    RecyclerView head_recyclerview;
    @BindView(R.id.botton_recyclerview)
    RecyclerView botton_recyclerview;
    @BindView(R.id.navigation_view)
    NavigationView mNavigationView;
    private WindowManager windowManager;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    private FragmentManager fragmentManager;
    private HomePageRecycViewAdapter headAdapter;
    private BottonRecycViewAdapter bottomAdapter;
    private DefaultItemTouchHelper headTouchHelper;
    private DefaultItemTouchHelper bottomTouchHelper;
    @BindView(R.id.main_frame)
    FrameLayout main_frame;
    @BindView(R.id.shuaxin)
    ImageView shuaxin;
    /**
     * One preferences store, opened in initViews, that holds the head list, the bottom list and
     * the city maps under separate keys.
     */
    private SharedPreferencesTools listPrefs;
    private List<HeadNavigationBean> headItems;
    private List<HeadNavigationBean> bottomItems;
    private ZhiShuPriceInfo priceInfo;
    private CountDownTimer refreshTimer;
    /**
     * Replaced by each showLoadingDialog call. applyPriceInfo and the price-load error handler
     * cancel whichever dialog the field holds at that moment.
     */
    android.support.v7.app.AlertDialog loadingDialog;
    String policyUrl;
    SharedPreferencesTools userPrefs;

    /**
     * City sent to a bottom-item fragment. It starts at "0" and keeps its last value when a bottom
     * click finds no stored city for the tapped item.
     */
    private String cityId="0";
    private PayBean payBean;
    private long lastBackPressTime= 0;
    private TextView usernameView;
    private Button loginButton;
    private List<Map<String,String>> cachedMaps;
    /**
     * Its parity picks which index value updateTickPrices shows. It starts at 1 and is incremented
     * before each tick, so the first tick after ten seconds sees 2 and shows the second values,
     * the next sees 3 and shows the first.
     */
    private long refreshCount=1;
    /**
     * Set while the head click handler runs its body, so a nested call returns at once. The
     * finally block clears it even after an exception.
     */
    private boolean headClickBusy = false;
    private int clickCount = 0;
    private HomePageRecycViewAdapter.myClick headClickListener = new HomePageRecycViewAdapter.myClick() {
        @Override
        public void onClick(View view, int position) {
            if (headClickBusy) return;
            headClickBusy = true;
            try {
                // A view carrying a tag opens the index-type dialog for this slot. A view without
                // a tag selects the slot and shows its fragment.
                if (view.getTag() != null) {
                    showIndexTypeDialog(headAdapter.getCurrpotition(), position);
                } else {
                    // Type 2 reloads prices without refreshHeadView opening a fragment or
                    // selecting slot 0, because this handler switches the fragment and sets the
                    // selection itself just below.
                    loadIndexPrices(2, "", "");
                    IndexOneFragment fragment = new IndexOneFragment();
                    setLogoutListener(fragment);
                    Bundle args = new Bundle();
                    // The fragment receives the head item's id under ShpiType as its only
                    // argument.
                    args.putString("ShpiType", headItems.get(position).getId());
                    fragment.setArguments(args);
                    FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                    beginTransaction.replace(R.id.main_frame, fragment);
                    beginTransaction.addToBackStack(null);
                    beginTransaction.commit();
                    // The tapped head slot gets the highlight and the bottom selection is cleared,
                    // so only one row shows a selected item.
                    headAdapter.setPosition(position);
                    headAdapter.notifyDataSetChanged();
                    bottomAdapter.setPosition(-1);
                    Log.e("COUNT", String.valueOf(clickCount++));
                }
            } catch (Exception e) {
                Log.e("TAG", e.getMessage());
            } finally {
                headClickBusy = false;
            }
        }
    };

    private HomePageRecycViewAdapter.OnItemClickListener headItemListener = new HomePageRecycViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
        }
    };
    private DefaultItemTouchHelpCallback.OnItemTouchCallbackListener headTouchCallback = new DefaultItemTouchHelpCallback.OnItemTouchCallbackListener() {
        @Override
        public boolean onMove(int srcPosition, int targetPosition) {
            // When the selected slot is dragged, the highlight follows it to the target. When
            // another item is dragged onto the selected slot, the displaced item lands on src, so
            // the highlight moves to src. Example: with 2 selected, dragging 2 to 3 selects 3;
            // dragging 1 to 2 selects 1.
            if (headItems != null) {
                if (srcPosition == headAdapter.getCurrpotition()) {
                    headAdapter.setPosition(targetPosition);
                } else if (targetPosition == headAdapter.getCurrpotition()) {
                    headAdapter.setPosition(srcPosition);
                }
                Collections.swap(headItems, srcPosition, targetPosition);
                headAdapter.notifyItemMoved(srcPosition, targetPosition);
                // Each single-step swap is persisted at once. saveLists writes a list only while
                // it holds exactly six items.
                saveLists();
                return true;
            }
            return false;
        }

        @Override
        public void onSwiped(int position) {
            if (headItems != null) {
                // The removal reaches only the list and the adapter; nothing here saves. Once the
                // list drops below six items, saveLists stops writing it.
                headItems.remove(position);
                headAdapter.notifyItemRemoved(position);
            }
        }
    };

    private boolean dialogBusy = false;
    private boolean bottomClickBusy = false;
    private BottonRecycViewAdapter.myClick bottomClickListener = new BottonRecycViewAdapter.myClick() {
        @Override
        public void onClick(View view, int position) {
            if (bottomClickBusy) return;
            bottomClickBusy = true;
            try {
                // A tagged view fetches the city list for this product, which leads to the city
                // dialog. An untagged view selects the slot and shows its fragment.
                if (view.getTag() != null) {
                    loadCityNames(bottomAdapter.getCurrpotition(), position);
                } else {
                    // Type 3 reloads prices while refreshHeadView leaves the bottom selection
                    // alone.
                    loadIndexPrices(3, "", "");
                    IndexTowFragment fragment = new IndexTowFragment();
                    setLogoutListener(fragment);
                    Bundle args = new Bundle();
                    // Looks up the stored city for this product. Every stored map is scanned, and
                    // a key equal to the item's id sets cityId to that key's value; with several
                    // matches the last one scanned wins.
                    if(listPrefs.getInfo(AppConstants.CITY_MAPS_KEY)!=null){
                        JSONArray array= JSON.parseArray(listPrefs.getInfo(AppConstants.CITY_MAPS_KEY).toString());
                        if (array !=null){
                            Map<String,String> map=new HashMap<>();
                            for (int i=0;i<array.size();i++){
                                map = JSON.parseObject(array.get(i).toString(), new TypeReference<Map<String,String>>(){});
                                Set<String> keys = map.keySet();
                                for(String key:keys){
                                    if(key.equals(bottomItems.get(position).getId())){
                                        cityId=map.get(key);
                                    }
                                }
                            }

                        }
                    }
                    args.putString("city_id", cityId);
                    args.putString("pz_id", bottomItems.get(position).getId());
                    fragment.setArguments(args);
                    FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                    beginTransaction.replace(R.id.main_frame, fragment);
                    beginTransaction.addToBackStack(null);
                    beginTransaction.commit();
                    // Clearing the head highlight is the mirror image of what the head handler
                    // does to the bottom row.
                    headAdapter.setPosition(-1);
                    headAdapter.notifyDataSetChanged();
                    bottomAdapter.setPosition(position);
                }
            } catch (Exception e) {
                Log.e("TAG", e.getMessage());
            } finally {
                bottomClickBusy = false;
            }
        }
    };
    private BottonRecycViewAdapter.OnItemClickListener bottomItemListener = new BottonRecycViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
        }
    };
    private DefaultItemTouchHelpCallback.OnItemTouchCallbackListener bottomTouchCallback = new DefaultItemTouchHelpCallback.OnItemTouchCallbackListener() {
        @Override
        public boolean onMove(int srcPosition, int targetPosition) {
            if (bottomItems != null) {
                // Only the list and the adapter rows are swapped; the bottom adapter's selected
                // position stays as it was.
                Collections.swap(bottomItems, srcPosition, targetPosition);
                bottomAdapter.notifyItemMoved(srcPosition, targetPosition);
                saveLists();
                return true;
            }
            return false;
        }

        @Override
        public void onSwiped(int position) {
            if (bottomItems != null) {
                bottomItems.remove(position);
                bottomAdapter.notifyItemRemoved(position);
            }
        }
    };

    /**
     * Called once from onCreate, after ButterKnife has filled the bound views. loadIndexPrices
     * runs before createRefreshTimer. Its callbacks are delivered on the main thread, so they
     * cannot run until this method has returned, and by then refreshTimer exists. The same goes
     * for initNavigation's views, which refreshMenuState needs later.
     */
    public void initViews()
            throws UnsupportedEncodingException {
        shuaxin.setVisibility(View.VISIBLE);
        listPrefs = SharedPreferencesTools.newInstance(this, AppConstants.HEAD_ITEMS_KEY);
        headItems = new ArrayList();
        bottomItems = new ArrayList();
        windowManager = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width and height are passed to both adapter constructors.
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        fragmentManager = getFragmentManager();
        LinearLayoutManager headMg = new LinearLayoutManager(this);
        LinearLayoutManager bottomMg = new LinearLayoutManager(this);
        headMg.setOrientation(LinearLayoutManager.HORIZONTAL);
        bottomMg.setOrientation(LinearLayoutManager.HORIZONTAL);
        head_recyclerview.setLayoutManager(headMg);
        headAdapter = new HomePageRecycViewAdapter(this, widthPixels, heightPixels);
        headAdapter.setOnItemClickListener(headItemListener);
        headAdapter.img_btn_clickOnClickListener(headClickListener);
        head_recyclerview.setAdapter(headAdapter);
        // DefaultItemTouchHelper routes drag and swipe events from the head row to
        // headTouchCallback. Dragging is switched on explicitly.
        headTouchHelper = new DefaultItemTouchHelper(headTouchCallback);
        headTouchHelper.attachToRecyclerView(head_recyclerview);
        headTouchHelper.setDragEnable(true);
        botton_recyclerview.setLayoutManager(bottomMg);
        bottomAdapter = new BottonRecycViewAdapter(this, widthPixels, heightPixels);
        bottomAdapter.setOnItemClickListener(bottomItemListener);
        bottomAdapter.img_btn_clickOnClickListener(bottomClickListener);
        botton_recyclerview.setAdapter(bottomAdapter);
        bottomTouchHelper = new DefaultItemTouchHelper(bottomTouchCallback);
        bottomTouchHelper.attachToRecyclerView(botton_recyclerview);
        bottomTouchHelper.setDragEnable(true);
        loadIndexPrices(1, "", "");
        createRefreshTimer();
        initNavigation();
        UpdateApkUtils.detectionUpdateHttp(this,false);
    }

    // Alternates between the first and second index values on each timer tick
    private void updateTickPrices() {
        // Items with id "10" or "8" are skipped in both branches, so they keep the value they got
        // when the row was built. Results are matched to row items by id.
        int i2;
        // An odd count uses index1 and zhangDie1, an even count uses index2 and zhangDie2. The
        // else-if is just the complement of the first test.
        if (refreshCount % 2 != 0) {
            for (i2 = 0; i2 < headItems.size(); i2++) {
                for (int j = 0; j < priceInfo.getResults().size(); j++) {
                    if (headItems.get(i2).getId().equals(priceInfo.getResults().get(j).getId())
                            && !headItems.get(i2).getId().equals("10")
                            &&!headItems.get(i2).getId().equals("8")) {
                        headItems.get(i2).setPrice(priceInfo.getResults().get(j).getIndex1());
                        headItems.get(i2).setZhangdie(priceInfo.getResults().get(j).getZhangDie1());
                    }
                }
            }
            headAdapter.setData(headItems);
        } else if (refreshCount % 2 == 0) {
            for (i2 = 0; i2 < headItems.size(); i2++) {
                for (int j = 0; j < priceInfo.getResults().size(); j++) {
                    if (headItems.get(i2).getId().equals(priceInfo.getResults().get(j).getId())
                            && !headItems.get(i2).getId().equals("10")
                            && !headItems.get(i2).getId().equals("8")) {
                        headItems.get(i2).setPrice(priceInfo.getResults().get(j).getIndex2());
                        headItems.get(i2).setZhangdie(priceInfo.getResults().get(j).getZhangDie2());
                    }
                }
            }
            headAdapter.setData(headItems);
        }
        // Cancel and then start re-arm the ten-second countdown. The flips keep going until
        // refreshHeadView or onDestroy cancels the timer.
        refreshTimer.cancel();
        refreshTimer.start();
    }

    private void createRefreshTimer() {
        // Runs for 10000 ms with 1000 ms ticks that do nothing. Only onFinish matters, so the row
        // flips once every ten seconds.
        refreshTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onFinish() {
                refreshCount++;
                updateTickPrices();
            }
        };
    }

    /**
     * Builds the request list for the product-price call. Each stored city map gets MAP_KEY and
     * MAP_VALUE entries naming a key of that map and the key's value. Without a stored list,
     * DEFAULT_PRICE_MAPS is sent as it is. pzId and cityName only pass through to loadPriceInfo.
     */
    private void loadPriceFromCache(String pzId,String cityName) {
        List<Map<String,String>> priceMaps=new ArrayList<>();
        if (listPrefs.getInfo(AppConstants.CITY_MAPS_KEY)!=null){
            JSONArray array= JSON.parseArray(listPrefs.getInfo(AppConstants.CITY_MAPS_KEY).toString());
             Map<String, String> map=new HashMap<>();
            for (int i=0;i<array.size();i++){
                map = JSON.parseObject(array.get(i).toString(), new TypeReference<Map<String,String>>(){});
                Set<String> keys = map.keySet();
                for(String key:keys){
                    map.put(AppConstants.MAP_KEY,key);
                    map.put(AppConstants.MAP_VALUE,map.get(key));
                }
                priceMaps.add(map);
            }
        }else {
            priceMaps=AppConstants.DEFAULT_PRICE_MAPS;
        }

        loadPriceInfo(priceMaps,cityName,pzId);
    }

    /**
     * currentPosition is the bottom row's selected index and position is the tapped slot. The
     * dialog compares the two to decide whether the shown fragment must be replaced.
     */
    private void loadCityNames(int currentPosition, int position) {
        // Cancels the active subscription before starting this one, because the single
        // subscription field can hold only one.
        unsubscribeAll();
        subscription = NetWork.getCityNameApi(this)
                .getCityBean(paramFactory.createGetCityName(bottomItems.get(position).getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CityNameBean>() {
                    @Override
                    public void onCompleted() {
                        Log.i("TAG", "成功");
                    }

                    @Override
                    public void onNext(final CityNameBean bean) {
                        showCityDialog(bean, currentPosition, position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup shows a toast and opens no dialog.
                        Toast.makeText(MainActivity.this, "网络出错", Toast.LENGTH_SHORT).show();
                        getWindow().getDecorView();
                        Log.e("TAG2222", e.getMessage());
                    }
                });
    }

    /**
     * Rewrites the whole stored city map list, giving pzId the city cityId. If nothing
     * is stored yet, DEFAULT_CITY_MAPS is the starting point.
     */
    private void saveCityForItem(String pzId, String cityId) {
        // cachedMaps is rebuilt on every call. Maps without the pzId key are written back
        // unchanged, so if no map has pzId the saved list matches the stored one. In the default
        // branch, the maps taken from DEFAULT_CITY_MAPS are modified in place before they are
        // saved.
        cachedMaps=new ArrayList<>();
        if(listPrefs.getInfo(AppConstants.CITY_MAPS_KEY)!=null){
            JSONArray array= JSON.parseArray(listPrefs.getInfo(AppConstants.CITY_MAPS_KEY).toString());
            if(array!=null){
                Map<String, String> map=new HashMap<>();
                for (int i=0;i<array.size();i++){
                    map = JSON.parseObject(array.get(i).toString(), new TypeReference<Map<String,String>>(){});
                    Set<String> keys = map.keySet();
                    for(String key:keys){
                        if(key.equals(pzId)){
                            map.put(key,cityId);
                        }
                    }
                    cachedMaps.add(map);
                }
                Gson serializer=new Gson();
                listPrefs.saveInfo(serializer.toJson(cachedMaps),AppConstants.CITY_MAPS_KEY);
          }
     }else {
            Map<String, String> map=new HashMap<>();
            for (int i=0;i<AppConstants.DEFAULT_CITY_MAPS.size();i++){
                map = AppConstants.DEFAULT_CITY_MAPS.get(i);
                Set<String> keys = map.keySet();
                for(String key:keys){
                    if(key.equals(pzId)){
                        map.put(key,cityId);
                    }
                }
                cachedMaps.add(map);
            }
            Gson serializer=new Gson();
            listPrefs.saveInfo(serializer.toJson(cachedMaps),AppConstants.CITY_MAPS_KEY);
     }
   }

    private void loadIndexPrices(final int select_load_type,final String pzId,final String cityName) {
            // paramFactory is assigned here and later used by loadPriceInfo and loadCityNames.
            // Every load opens a new loading dialog, which is closed at the end of the chain, in
            // applyPriceInfo or in loadPriceInfo's error handler. select_load_type steers
            // refreshHeadView. With 1 it opens the first head item's fragment and selects slot 0.
            // With 2 it only clears the bottom selection. With 3 it keeps the bottom selection.
            paramFactory= ParamFactory.createFratory();
            showLoadingDialog();
        unsubscribeAll();
        subscription = NetWork.getShpiSimpleResults(this)
                .getCityBean(ParamFactory.createFratory().createGetShpiSimpleInfo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ZhiShuPriceInfo>() {
                    @Override
                    public void onNext(ZhiShuPriceInfo result) {
                        priceInfo = result;
                        applyZhiShuPrices(select_load_type);
                    }

                    @Override
                    public void onCompleted() {
                        // The product-price load starts only after the index stream has completed,
                        // so the top row is filled before the bottom one.
                        loadPriceFromCache(pzId,cityName);
                        Log.i("TAG", "成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(MainActivity.this, "网络出错", Toast.LENGTH_SHORT).show();
                        // On failure the top row falls back to the default items with ids "1" to
                        // "6". The bottom row still loads, with no city or product, through
                        // loadPriceFromCache.
                        if (headItems.size() > 0) {
                            headItems.clear();
                        }
                        for (int j = 0; j < AppConstants.DEFAULT_HEAD_ITEMS.size(); j++) {
                            if (AppConstants.DEFAULT_HEAD_ITEMS.get(j).getId().equals("1") || AppConstants.DEFAULT_HEAD_ITEMS.get(j).getId().equals("2") || AppConstants.DEFAULT_HEAD_ITEMS.get(j).getId().equals("3") || AppConstants.DEFAULT_HEAD_ITEMS.get(j).getId().equals("4") || AppConstants.DEFAULT_HEAD_ITEMS.get(j).getId().equals("5") || AppConstants.DEFAULT_HEAD_ITEMS.get(j).getId().equals("6")) {
                                headItems.add(AppConstants.DEFAULT_HEAD_ITEMS.get(j));
                            }
                        }
                        headAdapter.setData(headItems);
                        loadPriceFromCache("", "");
                        getWindow().getDecorView();
                        Log.e("TAG", e.getMessage());
                    }
                });
    }

    /**
     * Clears only the GUID of the stored user and writes the object back, so the stored name stays
     * and refreshUserName can still show it. It then clears the app-wide guid, rebuilds the drawer
     * menu and tells the current fragment listener about the logout.
     */
    private void logout() throws UnsupportedEncodingException {
        UserResult currentUser = (UserResult) userPrefs.getInfo("currentUser");
        currentUser.GUID = null;
        userPrefs.saveInfo(currentUser, "currentUser");

        MyApplication.userGuid = null;
        refreshMenuState();
        logoutListener.onLogout();
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    private void refreshHeadView(int select_load_type) {
        // Falls back to the default ids "1" to "6" when nothing is stored, or when
        // applyZhiShuPrices matched no stored item and left the row empty.
        if (listPrefs.getInfo(AppConstants.HEAD_ITEMS_KEY) == null || headItems.size() == 0) {
            headItems.clear();
            for (int i = 0; i < AppConstants.DEFAULT_HEAD_ITEMS.size(); i++) {
                if (AppConstants.DEFAULT_HEAD_ITEMS.get(i).getId().equals("1") || AppConstants.DEFAULT_HEAD_ITEMS.get(i).getId().equals("2") || AppConstants.DEFAULT_HEAD_ITEMS.get(i).getId().equals("3") || AppConstants.DEFAULT_HEAD_ITEMS.get(i).getId().equals("4") || AppConstants.DEFAULT_HEAD_ITEMS.get(i).getId().equals("5") || AppConstants.DEFAULT_HEAD_ITEMS.get(i).getId().equals("6")) {
                    headItems.add(AppConstants.DEFAULT_HEAD_ITEMS.get(i));
                }
            }
        }
        headAdapter.setData(headItems);
        // Restarting here resets the alternation cycle each time fresh prices arrive; without
        // results there is nothing to alternate.
        refreshTimer.cancel();
        if (priceInfo != null && priceInfo.getResults() != null) {
            refreshTimer.start();
        }
        // Only type 1 switches the content frame, to the first head item. That needs headItems to
        // hold at least one item.
        if (select_load_type == 1) {
            IndexOneFragment fragment = new IndexOneFragment();
            logoutListener = fragment;
            Bundle args = new Bundle();
            args.putString("ShpiType", headItems.get(0).getId());
            fragment.setArguments(args);
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.replace(R.id.main_frame, fragment);
            beginTransaction.addToBackStack(null);
            beginTransaction.commit();
            headAdapter.setPosition(0);
        }
        // Types 1 and 2 clear the bottom selection. Type 3 keeps it, because a bottom item is the
        // one in view.
        if (select_load_type != 3) {
            bottomAdapter.setPosition(-1);
        }
        headAdapter.notifyDataSetChanged();
    }




    /**
     * Writes each list as JSON only when it holds exactly six items. An empty list, or one
     * shortened by a swipe, never replaces the stored order. onPause and onDestroy call this too.
     */
    private void saveLists() {
        Gson serializer=new Gson();
        if(headItems.size()==6){
            listPrefs.saveInfo(serializer.toJson(headItems),AppConstants.HEAD_ITEMS_KEY);
        }
        if(bottomItems.size()==6){
            listPrefs.saveInfo(serializer.toJson(bottomItems),AppConstants.BOTTOM_ITEMS_KEY);
         }
    }

    private void applyPriceInfo(PriceInfoBean bean,String cityName,String pzId) {
        // With no results, the bottom row is restored from the stored list, or from the default
        // list when nothing is stored. Prices from this response are not applied.
        if (bean == null || bean.getResults() == null) {
            if (listPrefs.getInfo(AppConstants.BOTTOM_ITEMS_KEY)==null){
                // bottomItems now refers to the default list itself, so later changes made through
                // bottomItems are changes to DEFAULT_BOTTOM_ITEMS.
                bottomItems= AppConstants.DEFAULT_BOTTOM_ITEMS;
            }else {
                bottomItems.clear();
                JSONArray array= JSON.parseArray(listPrefs.getInfo(AppConstants.BOTTOM_ITEMS_KEY).toString());
                for (int i=0;i<array.size();i++) {
                    HeadNavigationBean resultsBean = JSON.parseObject(array.get(i).toString(), HeadNavigationBean.class);
                    bottomItems.add(resultsBean);
            }
            }
            bottomAdapter.setData(bottomItems);
            bottomAdapter.notifyDataSetChanged();
        } else {
            // An empty cityName covers every load except a city pick. The defaults get fresh
            // prices by variety id. Then the stored order is rebuilt, keeping only stored items
            // that have a result. Example: stored order 3,1,2 with results for 1 and 3 gives the
            // row 3,1.
            if (cityName.equals("")) {
                for (int i = 0; i < bean.getResults().size(); i++) {
                    for (int i2 = 0; i2 < AppConstants.DEFAULT_BOTTOM_ITEMS.size(); i2++) {
                        if (bean.getResults().get(i).getVariety().equals(AppConstants.DEFAULT_BOTTOM_ITEMS.get(i2).getId())) {
                            AppConstants.DEFAULT_BOTTOM_ITEMS.get(i2).setId(bean.getResults().get(i).getVariety());
                            AppConstants.DEFAULT_BOTTOM_ITEMS.get(i2).setPrice(bean.getResults().get(i).getPrice());
                            AppConstants.DEFAULT_BOTTOM_ITEMS.get(i2).setZhangdie(bean.getResults().get(i).getZhangDie());
                        }
                    }
                }
                    if (listPrefs.getInfo(AppConstants.BOTTOM_ITEMS_KEY) != null) {
                        if (bottomItems.size() > 0)
                            bottomItems.clear();
                        JSONArray array = JSON.parseArray(listPrefs.getInfo(AppConstants.BOTTOM_ITEMS_KEY).toString());
                        for (int i = 0; i < array.size(); i++) {
                            HeadNavigationBean resultsBean = JSON.parseObject(array.get(i).toString(), HeadNavigationBean.class);
                            for (int j=0;j<bean.getResults().size();j++){
                                if(resultsBean.getId().equals(bean.getResults().get(j).getVariety())){
                                    resultsBean.setPrice(bean.getResults().get(j).getPrice());
                                    resultsBean.setZhangdie(bean.getResults().get(j).getZhangDie());
                                    bottomItems.add(resultsBean);
                                }
                            }
                    }
                } else {
                    bottomItems = AppConstants.DEFAULT_BOTTOM_ITEMS;
                }
                bottomAdapter.setData(bottomItems);
                bottomAdapter.notifyDataSetChanged();
                saveLists();
            } else {
                // A city pick updates only the row item whose id equals pzId, and only from the
                // result whose variety is pzId. Its title becomes the city name followed by a
                // fixed product name for varieties 1 to 6; any other variety number leaves the
                // item unchanged.
                for (int i = 0; i < bean.getResults().size(); i++) {
                    for (int i2 = 0; i2 < bottomItems.size(); i2++) {
                        if (bean.getResults().get(i).getVariety().equals(pzId)&&bottomItems.get(i2).getId().equals(pzId)) {
                            switch (Integer.parseInt(bean.getResults().get(i).getVariety())) {
                                case 1:
                                    bottomItems.get(i2).setTitle(cityName + "螺纹钢");
                                    bottomItems.get(i2).setPrice(bean.getResults().get(i).getPrice());
                                    bottomItems.get(i2).setZhangdie(bean.getResults().get(i).getZhangDie());
                                    break;
                                case 2:
                                    bottomItems.get(i2).setTitle(cityName + "热轧板卷");
                                    bottomItems.get(i2).setPrice(bean.getResults().get(i).getPrice());
                                    bottomItems.get(i2).setZhangdie(bean.getResults().get(i).getZhangDie());
                                    break;
                                case 3:
                                    bottomItems.get(i2).setTitle(cityName + "方坯");
                                    bottomItems.get(i2).setPrice(bean.getResults().get(i).getPrice());
                                    bottomItems.get(i2).setZhangdie(bean.getResults().get(i).getZhangDie());
                                    break;
                                case 4:
                                    bottomItems.get(i2).setTitle(cityName + "进口矿");
                                    bottomItems.get(i2).setPrice(bean.getResults().get(i).getPrice());
                                    bottomItems.get(i2).setZhangdie(bean.getResults().get(i).getZhangDie());
                                    break;
                                case 5:
                                    bottomItems.get(i2).setTitle(cityName + "二级冶金焦");
                                    bottomItems.get(i2).setPrice(bean.getResults().get(i).getPrice());
                                    bottomItems.get(i2).setZhangdie(bean.getResults().get(i).getZhangDie());
                                    break;
                                case 6:
                                    bottomItems.get(i2).setTitle(cityName + "炼焦煤");
                                    bottomItems.get(i2).setPrice(bean.getResults().get(i).getPrice());
                                    bottomItems.get(i2).setZhangdie(bean.getResults().get(i).getZhangDie());
                                    break;
                            }
                        }
                    }
                }
                saveLists();
                bottomAdapter.notifyDataSetChanged();
            }
        }
        // Closing the dialog here ends the loading chain that loadIndexPrices opened.
        loadingDialog.cancel();
    }

    /**
     * index1 and zhangDie1 are written into DEFAULT_HEAD_ITEMS, so rows built from defaults and
     * copies made by the type dialog carry current values. If a head order is stored, headItems is
     * rebuilt in that order, keeping only ids that have a result. Any exception is printed, and
     * refreshHeadView is then skipped for this load.
     */
    private void applyZhiShuPrices(int select_load_type) {
        try {
            if (priceInfo != null && priceInfo.getResults() != null) {
                for (int i = 0; i < priceInfo.getResults().size(); i++) {
                    for (int j = 0; j < AppConstants.DEFAULT_HEAD_ITEMS.size(); j++) {
                        if (priceInfo.getResults().get(i).getId().equals(AppConstants.DEFAULT_HEAD_ITEMS.get(j).getId())) {
                            AppConstants.DEFAULT_HEAD_ITEMS.get(j).setPrice(priceInfo.getResults().get(i).getIndex1());
                            AppConstants.DEFAULT_HEAD_ITEMS.get(j).setZhangdie(priceInfo.getResults().get(i).getZhangDie1());
                        }
                    }
                }
                if (listPrefs.getInfo(AppConstants.HEAD_ITEMS_KEY) != null) {
                    if (headItems.size() > 0)
                        headItems.clear();
                    JSONArray array = JSON.parseArray(listPrefs.getInfo(AppConstants.HEAD_ITEMS_KEY).toString());

                    for (int i=0;i<array.size();i++){
                        for (int j=0;j<priceInfo.getResults().size();j++) {
                            // The stored entry is parsed again for every result, so each matched
                            // item is a fresh bean with its stored title and the new price.
                            HeadNavigationBean resultsBean = JSON.parseObject(array.get(i).toString(), HeadNavigationBean.class);
                            if(priceInfo.getResults().get(j).getId().equals(resultsBean.getId())){
                                resultsBean.setPrice(priceInfo.getResults().get(j).getIndex1());
                                resultsBean.setZhangdie(priceInfo.getResults().get(j).getZhangDie1());
                                headItems.add(resultsBean);
                            }
                        }
                    }
                }
            }
            refreshHeadView(select_load_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.logo)
    public void onViewClicked() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    @OnClick(R.id.shuaxin)
    public void shuaXinClick(View view) {
        if (view.getId() == R.id.shuaxin) {
            try {
                // Emptying the row first means the stored-order rebuild or the default fallback
                // starts from nothing. Type 1 then reopens the first head item's fragment.
                if(headItems!=null&&headItems.size()>0){
                    headItems.clear();
                }
                loadIndexPrices(1, "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshUserName()
            throws UnsupportedEncodingException {
        // Reads the same "shareCurrent" store that userPrefs uses. The stored true name is decoded
        // through CommonTools, and an empty result is replaced by a fixed placeholder.
        UserResult resolveSerBean = (UserResult) SharedPreferencesTools.newInstance(this, "shareCurrent").getInfo("currentUser");
        if (resolveSerBean != null) {
            String username = CommonTools.decode2String(resolveSerBean.userInfo.getTrueName());
            if (username.equals("")) {
                username = "测试用户";
            }
            usernameView.setText(username);
            // A mid of "1" hides both the membership item and the deregister item. Any other value
            // hides only the membership item.
            if (resolveSerBean.userInfo.getMid().equals("1")) {
                mNavigationView.getMenu().findItem(R.id.item_becomeMember).setVisible(false);
                mNavigationView.getMenu().findItem(R.id.item_deregist).setVisible(false);
            } else {
                mNavigationView.getMenu().findItem(R.id.item_becomeMember).setVisible(false);
            }
        } else {
            usernameView.setText(getResources().getString(R.string.please_login));
        }
    }

    private void initNavigation()
            throws UnsupportedEncodingException {
        // userPrefs and both header views must be set before refreshMenuState runs at the end of
        // this method. The login button starts LoginActivity with request code 1006, the code
        // onActivityResult checks for.
        userPrefs = SharedPreferencesTools.newInstance(this, "shareCurrent");
        usernameView = (TextView) mNavigationView.getHeaderView(0).findViewById(R.id.username);
        loginButton = (Button) mNavigationView.getHeaderView(0).findViewById(R.id.login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, LoginActivity.class);
                startActivityForResult(intent, 1006);
                drawerLayout.closeDrawer(Gravity.LEFT);
            }
        });
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_account_info:
                        if (MyApplication.userGuid != null) {
                            Intent intent = new Intent(MainActivity.this,
                                    MyAccountInformation.class);
                            startActivity(intent);
                            drawerLayout.closeDrawer(Gravity.LEFT);
                        }
                        break;
                    case R.id.item_becomeMember:
                        // An order request is made only when a user object is stored.
                        if (userPrefs != null && (UserResult) userPrefs.getInfo("currentUser") != null) {
                            requestChannelOrder();
                        }
                        break;
                    case R.id.item_clear_cache:
                        ToastUtil.showMsg_By_String(MainActivity.this, "清理成功", Toast.LENGTH_SHORT);
                        break;
                    case R.id.item_deregist:
                        Intent deregistIntent = new Intent(MainActivity.this, DeRegistActivity.class);
                        startActivity(deregistIntent);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        break;
                    case R.id.item_jiancegengxin:
                        UpdateApkUtils.detectionUpdateHttp(MainActivity.this,true);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        break;
                    case R.id.item_logout:
                        confirmLogout(drawerLayout);
                        break;
                    case R.id.item_policy:
                        Intent policyIntent = new Intent();
                        policyUrl = "https://www.pricesite.example/secret/privacy_policy_shpiprice.html";
                        Bundle b = new Bundle();
                        b.putString("title", "示例网价格APP隐私政策");
                        b.putString("url", policyUrl);
                        policyIntent.putExtras(b);
                        policyIntent.setClass(MainActivity.this, HtmlActivity.class);
                        startActivity(policyIntent);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        break;
                    case R.id.item_zizhujiebang:
                        Intent unbindIntent = new Intent(MainActivity.this, HelPunBundLingActivity.class);
                        startActivity(unbindIntent);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        break;
                }
                return true;
            }
        });
        refreshMenuState();
    }

    /**
     * Logout runs only from the positive button; the negative button just dismisses the dialog.
     */
    protected void confirmLogout(final DrawerLayout drawerLayout
    ) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.logout_sure))
                .setPositiveButton(getString(R.string.sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    logout();
                                    if (drawerLayout != null) {
                                        drawerLayout.closeDrawer(Gravity.LEFT);
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    private void showCityDialog(final CityNameBean cityBean, final int currentPosition, final int position) {
        // Nothing happens when the response carries no city list.
        if (cityBean.getCitys() != null) {
            View item = LayoutInflater.from(this).inflate(R.layout.city_gridview, null);
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(item);
            dialog.setTitle(R.string.xuanzechengshi);
            GridView gridView = (GridView) item.findViewById(R.id.city_gv);
            CityDialogAdapter cityDialogAdapter = new CityDialogAdapter(this);
            gridView.setAdapter(cityDialogAdapter);
            cityDialogAdapter.setData(cityBean.getCitys());
            dialog.show();
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                    // dialogBusy is shared with the index-type dialog. A pick made while it is set
                    // just closes the dialog.
                    if (dialogBusy) {
                        dialog.cancel();
                        return;
                    }
                    dialogBusy = true;
                    try {
                        // Clamps a negative grid position to the first city.
                        if (i < 0) i = 0;
                        cityId = cityBean.getCitys().get(i).getCityid();
                        saveCityForItem(bottomItems.get(position).getId(), cityId);
                        saveLists();
                        // Passing pzId and the city name makes applyPriceInfo take its city branch
                        // and retitle that one item.
                        loadIndexPrices(3, bottomItems.get(position).getId(), cityBean.getCitys().get(i).getCityname());
                        // The shown fragment is replaced only when the tapped slot is the one
                        // already selected. Otherwise the row is updated but the content frame
                        // stays as it is.
                        if (currentPosition == position) {
                            IndexTowFragment fragment = new IndexTowFragment();
                            setLogoutListener(fragment);
                            Bundle args = new Bundle();
                            args.putString("city_id", cityId);
                            args.putString("pz_id", bottomItems.get(position).getId());
                            fragment.setArguments(args);
                            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                            beginTransaction.replace(R.id.main_frame, fragment);
                            beginTransaction.addToBackStack(null);
                            beginTransaction.commit();
                        }
                        dialog.cancel();
                    } catch (Exception e) {
                        Log.e("TAG", e.getMessage());
                    } finally {
                        dialogBusy = false;
                    }
                }
            });
        }
    }

    /**
     * The result is read in onCompleted from the payBean that onNext stored. A success value of 0
     * shows the server's message; any other value shows a fixed notice. Errors are only printed.
     */
    private void requestChannelOrder() {
        subscription = NetWork.creatBasePayApi(this)
                .GetChannelOrderNo(ParamFactory.createFratory().createBaseApi())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<PayBean>() {
                    @Override
                    public void onCompleted() {
                        if (payBean.getSuccess() == 0) {
                            ToastUtil.showMsg_By_String(MainActivity.this, payBean.getMessage(), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.showMsg_By_String(MainActivity.this, "功能即将上线，敬请期待！", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onNext(PayBean bean) {

                        payBean = bean;
                        Log.e("SS", bean.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Rows of INDEX_TYPES map by position to DEFAULT_HEAD_ITEMS: picking row i puts a copy of
     * DEFAULT_HEAD_ITEMS entry i into the tapped head slot.
     */
    private void showIndexTypeDialog(final int currentPosition, final int position) {
        View dialog_item = LayoutInflater.from(this).inflate(R.layout.indexone, null, false);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(dialog_item);
        dialog.setTitle(R.string.xuanzezhisuleixing);
        ListView listView = (ListView) dialog_item.findViewById(R.id.index_one_lv);
        DialogListViewAdapter adapter = new DialogListViewAdapter(this);
        listView.setAdapter(adapter);
        adapter.setData(AppConstants.INDEX_TYPES);
        dialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                if (dialogBusy) {
                    dialog.cancel();
                    return;
                }
                dialogBusy = true;
                try {
                    // A new bean is built field by field, so later price updates on the row change
                    // the copy and not the default entry.
                    HeadNavigationBean bean = new HeadNavigationBean();
                    bean.setId(AppConstants.DEFAULT_HEAD_ITEMS.get(i).getId());
                    bean.setCategory(AppConstants.DEFAULT_HEAD_ITEMS.get(i).getCategory());
                    bean.setPrice(AppConstants.DEFAULT_HEAD_ITEMS.get(i).getPrice());
                    bean.setTitle(AppConstants.DEFAULT_HEAD_ITEMS.get(i).getTitle());
                    bean.setZhangdie(AppConstants.DEFAULT_HEAD_ITEMS.get(i).getZhangdie());
                    headItems.set(position, bean);
                    // The content frame switches only when the replaced slot is the selected one.
                    if (currentPosition == position) {
                        IndexOneFragment fragment = new IndexOneFragment();
                        setLogoutListener(fragment);
                        Bundle args = new Bundle();
                        args.putString("ShpiType", headItems.get(currentPosition).getId());
                        fragment.setArguments(args);
                        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                        beginTransaction.replace(R.id.main_frame, fragment);
                        beginTransaction.addToBackStack(null);
                        beginTransaction.commit();
                    }
                    saveLists();
                    // The type 2 reload fetches prices for the new item without moving any
                    // selection.
                    loadIndexPrices(2, "", "");
                    headAdapter.notifyDataSetChanged();
                    dialog.cancel();
                } catch (Exception e) {
                    Log.e("TAG", e.getMessage());
                } finally {
                    dialogBusy = false;
                }
            }
        });
    }

    /**
     * On success the response goes to applyPriceInfo with cityName and pzId unchanged. On error
     * the loading dialog is closed and the bottom row is reset to the default list.
     */
    private void loadPriceInfo(List<Map<String,String>> list,final String cityName,final String pzId) {
        unsubscribeAll();
        subscription = NetWork.getPriceInfo(this).
                getPriceInfoBean(paramFactory.createGetPriceMessg(list)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseSubscriber<PriceInfoBean>() {
                    @Override
                    public void onCompleted() {
                        Log.i("TAG", "成功");
                    }

                    @Override
                    public void onNext(PriceInfoBean bean) {
                        applyPriceInfo(bean,cityName,pzId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.cancel();
                        Toast.makeText(MainActivity.this, "网络出错", Toast.LENGTH_SHORT).show();
                        bottomItems = AppConstants.DEFAULT_BOTTOM_ITEMS;
                        bottomAdapter.setData(bottomItems);
                        bottomAdapter.notifyDataSetChanged();
                        getWindow().getDecorView();
                        Log.e("TAG2222", e.getMessage());
                    }
                });
    }

    /**
     * The membership item is hidden in both branches. Logged-in users see logout, account info and
     * deregister. The method ends with refreshUserName, so the header text follows the same state.
     */
    void refreshMenuState()
            throws UnsupportedEncodingException {
        if (MyApplication.userGuid == null) {
            loginButton.setVisibility(View.VISIBLE);
            usernameView.setVisibility(View.GONE);
            mNavigationView.getMenu().findItem(R.id.item_logout).setVisible(false);
            mNavigationView.getMenu().findItem(R.id.item_account_info).setVisible(false);
            mNavigationView.getMenu().findItem(R.id.item_becomeMember).setVisible(false);
            mNavigationView.getMenu().findItem(R.id.item_deregist).setVisible(false);
        } else {
            mNavigationView.getMenu().findItem(R.id.item_logout).setVisible(true);
            mNavigationView.getMenu().findItem(R.id.item_account_info).setVisible(true);
            mNavigationView.getMenu().findItem(R.id.item_becomeMember).setVisible(false);
            mNavigationView.getMenu().findItem(R.id.item_deregist).setVisible(true);
            loginButton.setVisibility(View.GONE);
            usernameView.setVisibility(View.VISIBLE);
        }
        refreshUserName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 1 coming back for request 1006 counts as a login. Any other result is
        // ignored.
        if (resultCode == 1) {
            if (requestCode == 1006) {
                try {
                    refreshMenuState();
                    logoutListener.onLogin();
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * windowManager is set in initViews, so this must not run before it. The dialog is half the
     * screen wide, for example 540 px on a 1080 px display, and as tall as its content.
     */
    public void showLoadingDialog() {
        this.loadingDialog = new android.support.v7.app.AlertDialog.Builder(this).setView(R.layout.dialog_loading).create();
        this.loadingDialog.setContentView(R.layout.dialog_loading);
        Window win = this.loadingDialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Half the screen width.
        params.width = this.windowManager.getDefaultDisplay().getWidth() / 2;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
        // A transparent background, so only the layout's own content is drawn.
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.loadingDialog.show();
    }

    @Override
    public void onDestroy() {
        // Lists are saved before the timer is cancelled and the activity goes away.
        saveLists();
        refreshTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // ButterKnife.bind must run before initViews, because it fills the @BindView fields that
        // initViews uses.
        ButterKnife.bind(this);
        try {
            initViews();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        saveLists();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms end the process through System.exit. The first press
            // shows a toast and records the time. Example: presses at t and t+1500 exit; a second
            // press at t+2500 shows the toast again and resets the time.
            if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                this.lastBackPressTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            // super is not called for the back key, so the activity's default back behaviour does
            // not run.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
