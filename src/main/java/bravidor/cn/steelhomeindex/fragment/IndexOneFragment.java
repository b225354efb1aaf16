/*
 * Shows the detail of one index type, named by the "ShpiType" argument, as a list whose header
 * holds a picture banner, table headings and three date fields. onCreateView binds the list,
 * inflates the header and calls loadDetail, which sends the type, dates and title to the server
 * off the main thread; onNext keeps the reply and onCompleted toasts a refusal or passes the reply
 * to showDetail. RxBus picture events, subscribed in onStart and dropped in onStop, swap the
 * banner and set the title for the next query. clickType decides what showDetail refreshes, and
 * the stored user's membership decides whether the date rows show.
 */
package bravidor.cn.steelhomeindex.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.List;


import rx.schedulers.Schedulers;

import bravidor.cn.steelhomeindex.Factory.ParamFactory;
import bravidor.cn.steelhomeindex.MyApplication;
import bravidor.cn.steelhomeindex.R;
import bravidor.cn.steelhomeindex.View.AdsView;
import bravidor.cn.steelhomeindex.View.CalendarPopWindow;
import bravidor.cn.steelhomeindex.adapter.IndexOneListViewAdapter;
import bravidor.cn.steelhomeindex.bean.GetShpiDetailInfo;
import bravidor.cn.steelhomeindex.bean.UserResult;
import bravidor.cn.steelhomeindex.callback.onLogoutListener;
import bravidor.cn.steelhomeindex.network.NetWork;
import bravidor.cn.steelhomeindex.rxjava.RxBus;
import bravidor.cn.steelhomeindex.tools.NetWorkTools;
import bravidor.cn.steelhomeindex.tools.SharedPreferencesTools;
import bravidor.cn.steelhomeindex.tools.ToastUtil;

import rx.BaseSubscriber;
import rx.Subscription;

import rx.android.schedulers.AndroidSchedulers;

import rx.functions.Action1;

public class IndexOneFragment extends BaseFragment implements View.OnClickListener,onLogoutListener {
    @BindView(R.id.index_one_lv)
    ListView index_one_lv;
    /**
     * Fragment arguments, read in onCreateView before initData; they must hold a "ShpiType"
     * string, which is sent in every query and compared with "10" and "2" in showDetail.
     */
    private Bundle arguments;
    /**
     * Banner inside headView; it is assigned only in showDetail and then reused by the RxBus
     * handler to swap pictures.
     */
    AdsView adsView;
    /**
     * Date fields and the two view buttons in headView; the three date texts are read into every
     * query and overwritten with the server's dates after each shown reply.
     */
    TextView startDateView,endDateView,tableDateView,chakanView,chakan2View;
    /**
     * Calendar popup currently open, or null once a date has been picked.
     */
    private CalendarPopWindow calendarPopWindow;

    private String shpiType;
    private Context context;
    private FragmentManager fragmentManager;
    private WindowManager windowManager;
    /**
     * RxBus subscription made in each onStart and unsubscribed in onStop.
     */
    private Subscription subscription;
    /**
     * Latest reply, written by onNext and read by onCompleted of the same request.
     */
    private GetShpiDetailInfo detailInfo;
    /**
     * Header inflated once in initData and added to the list again on every shown reply.
     */
    private View headView;
    UserResult userResult = null;
    /**
     * Name taken from the last RxBus picture event and sent as a query parameter; it stays empty
     * until such an event arrives.
     */
    private String title = "";
    /**
     * Refresh mode for showDetail: 0 on first load refreshes banner and table, 1 (first view
     * button or an RxBus event) keeps the current adapter, 2 (second view button) keeps the banner
     * pictures.
     */
    private int clickType = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept as the Context used to inflate the header, read colours and show
        // error toasts.
        context=activity;
        Log.e("TAG_fgm","onAttach");
    }
    /**
     * Looks up the date fields and buttons in headView and routes their clicks to onClick, so
     * headView must already be inflated.
     */
    private void initViews() {
        startDateView=(TextView)headView.findViewById(R.id.picStartDate);
        endDateView=(TextView)headView.findViewById(R.id.PicEndDate);
        tableDateView=(TextView)headView.findViewById(R.id.TableDate);
        chakanView=(TextView)headView.findViewById(R.id.chakan);
        chakan2View=(TextView)headView.findViewById(R.id.chakan2);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        tableDateView.setOnClickListener(this);
        chakanView.setOnClickListener(this);
        chakan2View.setOnClickListener(this);
    }
    private void subscribeEvents() {
        addSubscription(subscription = RxBus.getDefault()
                .toObservable(Object.class)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Objects of other types posted on the bus are ignored. Picture URLs that
                        // are null, empty or the text "null" are skipped, so a bean with none
                        // gives the banner an empty list.
                        if(o instanceof GetShpiDetailInfo.ResultsBean) {
                            List<String> datas = new ArrayList<String>();
                            GetShpiDetailInfo.ResultsBean resultsBean=(GetShpiDetailInfo.ResultsBean)o;
                            if(resultsBean.getPicURL()!=null&&!resultsBean.getPicURL().equals("")&&!resultsBean.getPicURL().equals("null"))
                                datas.add(resultsBean.getPicURL());
                            if(resultsBean.getPicURL2()!=null&&!resultsBean.getPicURL2().equals("")&&!resultsBean.getPicURL2().equals("null"))
                                datas.add(resultsBean.getPicURL2());
                            // The name is kept for the next loadDetail query; this handler itself
                            // sends no request.
                            title=resultsBean.getPingming();
                            adsView.getAdPic(datas);

                            index_one_lv.setSelection(0);//设置 ListView 默认选择在 item0 ，即 listview 的顶端
                            index_one_lv.smoothScrollToPosition(0);
                            // 将ListView的位置设置到头部的position
                            index_one_lv.setSelectionAfterHeaderView();
                            // Marks the next refresh as mode 1, so showDetail reloads the banner
                            // but keeps the current adapter.
                            clickType = 1;

                        }


                    }
                }));
    }

    private void initData() {
        // Inflated with no parent so it can be added as a list header later; its views are found
        // through headView, not the fragment root.
        headView = LayoutInflater.from(context).inflate(R.layout.list_headview, null, false);

        fragmentManager = getActivity().getFragmentManager();
        windowManager = getActivity().getWindowManager();
        initViews();

        shpiType=arguments.getString("ShpiType");
        // Mode 0 makes the first showDetail fill both the banner and the adapter.
        clickType = 0;
        // loadDetail reads the date fields, so initViews must have run first; on this first call
        // they hold the texts the header layout gives them.
        loadDetail(shpiType);
        initLayout(context);
    }
    private void loadDetail( String shpiType){
        // cancelRequests runs before loadSubscription is reassigned, so only the newest request is
        // held there.
        cancelRequests();
        // The query carries the type, the three date texts and title; the call runs on the IO
        // scheduler and its callbacks on the Android main thread, so they may touch views.
        loadSubscription = NetWork.getShpiDetailInfoApi(getActivity())
                .getShpiDetailInfo(ParamFactory.createFratory().createGetShpiDetailInfo(shpiType,startDateView.getText().toString(),endDateView.getText().toString(),tableDateView.getText().toString(),title))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<GetShpiDetailInfo>(){
                    @Override
                    public void onCompleted() {

                            // A success value of "0" means the server refused the query: its
                            // message is shown and the header and table stay as they were.
                            if(detailInfo.getSuccess().equals("0"))
                                {
                                    ToastUtil.showMsg_By_String(getActivity(),detailInfo.getMessage(),Toast.LENGTH_SHORT);
                                }
                                else {
                                    showDetail(detailInfo);
                                }

                            Log.e("TAG","成功");

                    }

                    @Override
                    public void onNext(GetShpiDetailInfo detailInfo) {
                            // The response is stored for onCompleted. The old header is removed
                            // here because showDetail adds it again, which keeps a single header
                            // in the list; a refused query ("0") keeps it.
                            IndexOneFragment.this.detailInfo = detailInfo;
                        if (detailInfo != null && !"0".equals(detailInfo.getSuccess())) {
                            index_one_lv.removeHeaderView(headView);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows a toast and passes the error to NetWorkTools with
                        // the root view; the header and list are left unchanged.
                        Toast.makeText(context, "网络出错", Toast.LENGTH_SHORT).show();
                        NetWorkTools.NetException(getActivity(),e,getView());
                        Log.e("TAG",String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * Fills headView from a reply and adds it to the list again. Banner pictures are skipped in
     * mode 2 and the adapter is replaced except in mode 1.
     */
    private void showDetail(GetShpiDetailInfo detailInfo) {
        List<String> datas = new ArrayList<String>();
        LinearLayout ll = (LinearLayout) headView.findViewById(R.id.indexone_ll);
        ll.setVisibility(View.VISIBLE);
        adsView = (AdsView) headView.findViewById(R.id.convenientBanner);
        // The banner is at least a third of the display height, e.g. 640 px on a screen 1920 px
        // tall.
        adsView.setMinimumHeight(getActivity().getWindowManager().getDefaultDisplay().getHeight()/3);
        // Unlike the RxBus handler, only null and empty URLs are filtered here.
        if(detailInfo.getPicURL()!=null&&!detailInfo.getPicURL().equals(""))
            datas.add(detailInfo.getPicURL());
        if(detailInfo.getPicURL2()!=null&&!detailInfo.getPicURL2().equals(""))
            datas.add(detailInfo.getPicURL2());
        if(clickType != 2){
            adsView.getAdPic(datas);//图片
        }
        TextView index_tow_tv1=(TextView)headView.findViewById(R.id.index_tow_tv1);//指数名称
        TextView index_tow_tv2=(TextView)headView.findViewById(R.id.index_tow_tv2);//指数
        TextView index_tow_tv3=(TextView)headView.findViewById(R.id.index_tow_tv3);
        TextView index_tow_tv4=(TextView)headView.findViewById(R.id.index_tow_tv4);//涨跌
        TextView index_tow_tv5=(TextView)headView.findViewById(R.id.index_tow_tv5);//走势图
        TextView imgTitle=(TextView)headView.findViewById(R.id.imagTitle);
        TextView index_tow_tv8=(TextView)headView.findViewById(R.id.index_tow_tv8);
        TextView index_tow_tv9=(TextView)headView.findViewById(R.id.index_tow_tv9);
        TextView index_tow_tv10=(TextView)headView.findViewById(R.id.index_tow_tv10);
        TextView index_tow_tv11=(TextView)headView.findViewById(R.id.index_tow_tv11);
        // The server's dates replace whatever the user picked, so the next query resends them
        // unless they are changed again.
        endDateView.setText(detailInfo.getPicEndDate());
        startDateView.setText(detailInfo.getPicStartDate());
        tableDateView.setText(detailInfo.getTableDate());
        imgTitle.setVisibility(View.VISIBLE);
        index_tow_tv1.setText(R.string.zhishuming);
        index_tow_tv2.setText(R.string.zhishu);
        index_tow_tv3.setVisibility(View.GONE);
        // Default layout: the index column takes weight 2 and the third column is hidden.
        index_tow_tv2.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,2));
        index_tow_tv2.setGravity(Gravity.CENTER);
        index_tow_tv4.setText(R.string.zhangdie);
        index_tow_tv8.setText(R.string.dian);
        index_tow_tv9.setText(R.string.yuan);
        index_tow_tv10.setText(R.string.dian);
        index_tow_tv11.setText(R.string.yuan);
        index_tow_tv5.setText(R.string.zoushitu);
        imgTitle.setText(detailInfo.getTableTitle());
        index_tow_tv1.getPaint().setFakeBoldText(true);
        index_tow_tv2.getPaint().setFakeBoldText(true);
        index_tow_tv3.getPaint().setFakeBoldText(true);
        index_tow_tv4.getPaint().setFakeBoldText(true);
        index_tow_tv5.getPaint().setFakeBoldText(true);
        imgTitle.getPaint().setFakeBoldText(true);
        index_tow_tv8.getPaint().setFakeBoldText(true);
        index_tow_tv9.getPaint().setFakeBoldText(true);
        index_tow_tv10.getPaint().setFakeBoldText(true);
        index_tow_tv11.getPaint().setFakeBoldText(true);
        index_tow_tv1.setTextColor(context.getResources().getColor(R.color.colorBlack));
        index_tow_tv2.setTextColor(context.getResources().getColor(R.color.colorBlack));
        index_tow_tv3.setTextColor(context.getResources().getColor(R.color.colorBlack));
        index_tow_tv4.setTextColor(context.getResources().getColor(R.color.colorBlack));
        index_tow_tv5.setTextColor(context.getResources().getColor(R.color.colorBlack));
        index_tow_tv8.setTextColor(context.getResources().getColor(R.color.colorBlack));
        index_tow_tv9.setTextColor(context.getResources().getColor(R.color.colorBlack));
        index_tow_tv10.setTextColor(context.getResources().getColor(R.color.colorBlack));
        index_tow_tv11.setTextColor(context.getResources().getColor(R.color.colorBlack));

        imgTitle.setTextColor(Color.RED);
        // Type "10" gives the index and change columns weight 1 each and hides tv9 and tv11, which
        // show R.string.yuan, leaving the R.string.dian labels; type "2" hides tv8 and tv10
        // instead. Other types keep both labels.
        if(arguments.get("ShpiType").equals("10")){
            index_tow_tv4.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1));
            index_tow_tv4.setGravity(Gravity.CENTER);
            index_tow_tv2.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1));
            index_tow_tv2.setGravity(Gravity.CENTER);
            index_tow_tv3.setVisibility(View.GONE);
            index_tow_tv9.setVisibility(View.GONE);
            index_tow_tv11.setVisibility(View.GONE);

        }
        else if(arguments.get("ShpiType").equals("2")){
            index_tow_tv4.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1));
            index_tow_tv4.setGravity(Gravity.CENTER);
            index_tow_tv2.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1));
            index_tow_tv2.setGravity(Gravity.CENTER);
            index_tow_tv8.setVisibility(View.GONE);
            index_tow_tv10.setVisibility(View.GONE);
        }
        // A new adapter is built on every call but installed only outside mode 1, so mode 1 leaves
        // the existing rows in place.
        IndexOneListViewAdapter adapter = new IndexOneListViewAdapter(getActivity());
        // Added on every refresh. onNext removes the previous copy first unless the query was refused.
        index_one_lv.addHeaderView(headView);
        if(clickType != 1){
            index_one_lv.setAdapter(adapter);
            adapter.setDate(detailInfo);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // bind must come before initData because the request callbacks work on index_one_lv, and
        // arguments must be read first because initData takes ShpiType from them.
        View view=inflater.inflate(R.layout.indexone,container,false);
        ButterKnife.bind(this,view);

        arguments = getArguments();
        initData();
        Log.e("TAG_fgm","onCreateView");
        return view;
    }
    /**
     * Opens a calendar popup at the bottom of the screen and writes the chosen date into tv;
     * choosing a date sends no query, the view buttons do that.
     */
    private void showCalendar(final TextView tv) {
        OnDateSelectedListener listener=new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // The month gets 1 added, so a month value of 0 is written as 1; no zero padding
                // is added, giving texts such as year-1-5.
                tv.setText(date.getYear()+"-"+(date.getMonth()+1)
                        +"-"+date.getDay());
                calendarPopWindow.dismiss();
                // Dropping the reference after dismiss lets the next showCalendar create a fresh
                // popup.
                calendarPopWindow=null;

            }
        };
        calendarPopWindow=new CalendarPopWindow(getActivity(),listener);

        calendarPopWindow.showAtLocation(tv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        final WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        // The window is dimmed to 70% opacity while the popup is open; the dismiss listener
        // restores full opacity however the popup closes.
        attributes.alpha = 0.7f;
        getActivity().getWindow().setAttributes(attributes);

        calendarPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                attributes.alpha=1f;
                getActivity().getWindow().setAttributes(attributes);
            }
        });

    }
    @Override
    public void onClick(View v) {
        // All three date fields open the same calendar, aimed at the clicked field; the two view
        // buttons reload with mode 1 or 2.
        switch (v.getId()){
            case R.id.picStartDate:
                showCalendar((TextView) v);
                break;
            case R.id.PicEndDate:
                showCalendar((TextView) v);
                break;
            case R.id.TableDate:
                showCalendar((TextView) v);
                break;
            case R.id.chakan:
                clickType = 1;
                loadDetail(shpiType);
                break;
            case R.id.chakan2:
                clickType = 2;
                loadDetail(shpiType);
                break;
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // A new bus subscription is made on every start and released in onStop, so events arrive
        // only while the fragment is started.
        subscribeEvents();
        // The date rows show only when MyApplication.userGuid is set, a stored user exists and
        // that user's isShpiAppMember is 1; every other case hides them.
        if(SharedPreferencesTools.newInstance(getActivity(),"shareCurrent")!=null){
            userResult =(UserResult) SharedPreferencesTools.newInstance(getActivity(),"shareCurrent").getInfo("currentUser");
        }
        if(MyApplication.userGuid !=null) {
            if(userResult!= null){
                if (userResult.userInfo.getIsShpiAppMember() == 1) {
                    headView.findViewById(R.id.ll_date).setVisibility(View.VISIBLE);
                    headView.findViewById(R.id.ll_TableDate).setVisibility(View.VISIBLE);
                }else{
                    headView.findViewById(R.id.ll_date).setVisibility(View.GONE);
                    headView.findViewById(R.id.ll_TableDate).setVisibility(View.GONE);
                }
            }else{
                headView.findViewById(R.id.ll_date).setVisibility(View.GONE);
                headView.findViewById(R.id.ll_TableDate).setVisibility(View.GONE);
            }
        }else{
            headView.findViewById(R.id.ll_date).setVisibility(View.GONE);
            headView.findViewById(R.id.ll_TableDate).setVisibility(View.GONE);
        }
        Log.e("TAG_fgm","onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG_fgm","onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Relies on onStart having set subscription.
        if(!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        Log.e("TAG_fgm","onStop");
    }

    @Override
    public void onLogout() {
            // Hides the date rows whatever the stored user state.
            headView.findViewById(R.id.ll_date).setVisibility(View.GONE);
            headView.findViewById(R.id.ll_TableDate).setVisibility(View.GONE);
    }

    @Override
    public void onLogin() {
        // Rereads the stored user; the rows are shown for a member but not hidden otherwise, so
        // they keep their previous state, and unlike onStart MyApplication.userGuid is not
        // checked.
        userResult =(UserResult)SharedPreferencesTools.newInstance(getActivity(),"shareCurrent").getInfo("currentUser");
        if(userResult != null){
            if (userResult.userInfo.getIsShpiAppMember() == 1) {
                headView.findViewById(R.id.ll_date).setVisibility(View.VISIBLE);
                headView.findViewById(R.id.ll_TableDate).setVisibility(View.VISIBLE);
            }
        }
    }
}
