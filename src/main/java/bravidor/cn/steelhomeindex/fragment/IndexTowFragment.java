/*
 * Shows one tab of index data: a ListView whose header holds an ad banner, three date pickers,
 * column titles and two query buttons. onCreateView binds the list, then initData inflates the
 * header and reads pz_id and city_id from the arguments, then loadTabResult fetches a
 * IndexTowTabResult off the main thread. On completion, bindResult fills the header from that
 * result and adds it to the list. A List posted on RxBus rebinds the header with one banner URL
 * and a new cityId. The shared queryMode field decides whether bindResult keeps the current
 * adapter (1) or the current banner images (2), and onStart shows the date rows only to member
 * users.
 */
package bravidor.cn.steelhomeindex.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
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

import rx.BaseSubscriber;
import rx.Subscription;

import rx.android.schedulers.AndroidSchedulers;

import rx.functions.Action1;

import bravidor.cn.steelhomeindex.Factory.ParamFactory;
import bravidor.cn.steelhomeindex.MyApplication;
import bravidor.cn.steelhomeindex.R;
import bravidor.cn.steelhomeindex.View.AdsView;
import bravidor.cn.steelhomeindex.View.CalendarPopWindow;
import bravidor.cn.steelhomeindex.adapter.IndexTowListViewAdapter;
import bravidor.cn.steelhomeindex.bean.IndexTowTabResult;
import bravidor.cn.steelhomeindex.bean.UserResult;
import bravidor.cn.steelhomeindex.callback.onLogoutListener;
import bravidor.cn.steelhomeindex.network.NetWork;
import bravidor.cn.steelhomeindex.rxjava.RxBus;
import bravidor.cn.steelhomeindex.tools.NetWorkTools;
import bravidor.cn.steelhomeindex.tools.SharedPreferencesTools;
import bravidor.cn.steelhomeindex.tools.ToastUtil;

public class IndexTowFragment extends BaseFragment implements View.OnClickListener,onLogoutListener {
    /**
     * Filled by ButterKnife in onCreateView; bindResult adds headView to it, and the header is
     * removed before each later bind.
     */
    @BindView(R.id.index_tow_lv)
    ListView index_one_lv;
    AdsView adsView;
    private View headView;
    private IndexTowListViewAdapter adapter;
    private Context context;
    private Subscription subscription;
    private Bundle arguments;
    private IndexTowTabResult tabResult;
    private WindowManager windowManager;
    /**
     * The text of these three views is sent as request parameters by loadTabResult, and bindResult
     * overwrites it with the dates returned by the server.
     */
    TextView startDateView,endDateView,tableDateView;
    private CalendarPopWindow calendarPopWindow;
    TextView queryButton,secondQueryButton;
    private String pzId,cityId;
    /**
     * Read from shared preferences in onStart; onLogin reads it again and does nothing while it is
     * null.
     */
    UserResult user=null;
    /**
     * onCreateView resets this to 0 right after starting the first request, and the result arrives
     * later on the main thread, so the first bind always runs in mode 0.
     */
    private int queryMode=0;//查询模式　0默认　1不重新设置adapter　2不刷新广告图片

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for building the adapter, inflating the header, toasts and colour lookups, all of
        // which run after attach.
        this.context = activity;
    }

    private void initViews(){
        startDateView =(TextView)headView.findViewById(R.id.picStartDate);
        endDateView =(TextView)headView.findViewById(R.id.PicEndDate);
        tableDateView =(TextView)headView.findViewById(R.id.TableDate);
        queryButton =(TextView)headView.findViewById(R.id.chakan);
        secondQueryButton =(TextView)headView.findViewById(R.id.chakan2);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        tableDateView.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        secondQueryButton.setOnClickListener(this);
    }
    private void loadTabResult() {//加载tab页数据
        unsubscribe();
        // The query uses the pz_id and city_id from the arguments, or a cityId replaced by a bus
        // event, plus whatever dates the calendar last wrote into the three date views.
        requestSubscription = NetWork.getTabResult(getActivity())
                .getTabResult(ParamFactory.createFratory().createGetTabResult(pzId,cityId, startDateView.getText().toString(),endDateView.getText().toString(),tableDateView.getText().toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<IndexTowTabResult>() {
                    @Override
                    public void onCompleted() {
                        // A success value of "0" means the server refused the query: its message
                        // is shown and the header stays as it is. Any other value binds the result
                        // with an empty URL, so the banner gathers its images from the result
                        // rows.
                        if(tabResult.getSuccess().equals("0")){
                            ToastUtil.showMsg_By_String(getActivity(), tabResult.getMessage(),Toast.LENGTH_SHORT);
                        }else {
                            bindResult(tabResult,"");
                        }
                        Log.e("TAG", "成功");
                    }
                    @Override
                    public void onNext(IndexTowTabResult result) {
                        tabResult = result;
                        // bindResult adds the header again, so it is removed here first to keep a
                        // single header in the list; a refused query keeps it.
                        if (!result.getSuccess().equals("0")) index_one_lv.removeHeaderView(headView);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A failed request only reports the error; tabResult and the header keep
                        // their previous content.
                        Toast.makeText(context, "网络出错", Toast.LENGTH_SHORT).show();
                        NetWorkTools.NetException(getActivity(),e,getView());
                        Log.e("TAG", String.valueOf(e.getMessage()));
                    }
                });
        // Registered with the base class together with the request, so it can be released along
        // with the fragment's other requests.
        addSubscription(requestSubscription);
    }

    private void initData() {
        // initData needs arguments to be set; without them, reading pz_id on the following lines
        // throws a NullPointerException.
        arguments = getArguments();
        adapter = new IndexTowListViewAdapter(context);
        windowManager = getActivity().getWindowManager();
        // The header is inflated once and reused for the fragment's whole life; every bind removes
        // it and then adds it back.
        headView = LayoutInflater.from(context).inflate(R.layout.list_headview, null, false);
        initViews();//初始化headerview里要用到的view
        initBase(context);
        pzId =arguments.getString("pz_id");
        cityId =arguments.getString("city_id");
    }
    private void subscribeEvents() {
        // Listens for any object on the bus but acts only on List items. The subscription is
        // remade in each onStart and dropped in onStop.
        subscription = RxBus.getDefault().toObservable(Object.class)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object item) {
                        // The list follows the layout of a result row. With 4 titles, index 4 is
                        // the image URL and index 6 is the city id. With 5 titles, index 5 is the
                        // image URL and index 7 is the city id.
                        if (item instanceof List){
                            // Mode 1 makes bindResult rebuild only the header and keep the adapter
                            // and its rows.
                            queryMode =1;
                            // Removed before bindResult adds it again, so the list never carries
                            // two copies of the header.
                            if (index_one_lv.getHeaderViewsCount() > 0) {
                                index_one_lv.removeHeaderView(headView);
                            }
                            cityId = ((List<String>) item).get(tabResult.getTitle().size()+2);
                            // With any title count other than 4 or 5, nothing is rebound and the
                            // header stays removed.
                            if(tabResult.getTitle().size()==4){
                                bindResult(tabResult,((List<String>) item).get(4));
                            }else if (tabResult.getTitle().size()==5){
                                bindResult(tabResult,((List<String>) item).get(5));
                            }
                            // Jumps to the top so that the refreshed header and banner are in
                            // view.
                            index_one_lv.setSelection(0);//滚到顶部
                            index_one_lv.smoothScrollToPosition(0);
                            index_one_lv.setSelectionAfterHeaderView();
                        }
                    }
                });
    }
    /**
     * An empty url means "collect banner images from the result". Any other url becomes the
     * banner's only image.
     */
    private void bindResult(IndexTowTabResult tabResult,String url) {
        Display display = windowManager.getDefaultDisplay();
        // Used for the banner's minimum height of 3/10 of the display; for example, a height of
        // 1920 gives 576.
        int heigth = display.getHeight();

        List<String> urls=new ArrayList<>();
        if(url.equals("")&&tabResult!=null){
            // A row counts as a banner ad when the column just after its URL is "1". With 4 titles
            // that is URL column 4 and flag column 5; with 5 titles it is URL column 5 and flag
            // column 6.
            for (int i=0;i<tabResult.getResults().size();i++){//查询广告栏中显示到目录页的图片
                if (tabResult.getTitle().size()==4){//序号　为４时　isadv为5
                    if (tabResult.getResults().get(i).get(5).equals("1")){
                        urls.add(tabResult.getResults().get(i).get(4));
                    }
                }else if(tabResult.getTitle().size()==5){//序号　为５时　isadv为６
                    {
                        if (tabResult.getResults().get(i).get(6).equals("1")){
                            urls.add(tabResult.getResults().get(i).get(5));
                        }
                    }
                }
            }
        }else{
            urls.add(url);
        }
        Log.e("urls==",urls.toString()+urls.size());
        List<List<String>> adapter_result=tabResult.getResults();
            endDateView.setText(tabResult.getPicEndDate());
            startDateView.setText(tabResult.getPicStartDate());
            tableDateView.setText(tabResult.getTableDate());
        adsView = (AdsView) headView.findViewById(R.id.convenientBanner);
        adsView.setMinimumHeight(heigth * 3 / 10);
        // Mode 2 leaves the images already in the banner in place, while the dates, titles and
        // list are still refreshed.
        if(queryMode !=2)
        adsView.getAdPic(urls);

        TextView textView1 = (TextView) headView.findViewById(R.id.index_tow_tv1);
        TextView textView2 = (TextView) headView.findViewById(R.id.index_tow_tv2);
        TextView textView3 = (TextView) headView.findViewById(R.id.index_tow_tv3);
        TextView textView4 = (TextView) headView.findViewById(R.id.index_tow_tv4);
        TextView textView5 = (TextView) headView.findViewById(R.id.index_tow_tv5);
        TextView textView6 = (TextView) headView.findViewById(R.id.index_tow_tv6);
        TextView imgTitle = (TextView)headView.findViewById(R.id.imagTitle);
        imgTitle.setText(tabResult.getTableTitle());
        textView1.setText(tabResult.getTitle().get(0));
        textView2.setText(tabResult.getTitle().get(1));
        textView3.setText(tabResult.getTitle().get(2));
        textView4.setText(tabResult.getTitle().get(3));
        // textView6 is hidden unless there are 5 titles. With 5 titles, textView5 shows the fifth
        // title, textView6 shows the trend-chart label and textView2 gets weight 2. With 4 titles,
        // textView5 shows the trend-chart label.
        textView6.setVisibility(View.GONE);
        if(tabResult.getTitle().size()==5){
            textView5.setText(tabResult.getTitle().get(4));
            textView6.setVisibility(View.VISIBLE);
            textView6.setText(R.string.zoushitu);
            // The width is 0 and the weight is 2, so textView2 takes twice the share of the free
            // row width that a weight-1 sibling takes.
            LinearLayout.LayoutParams lpcity= new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f);
            textView2.setLayoutParams(lpcity);
            textView2.setGravity(Gravity.CENTER);
        }else if(tabResult.getTitle().size()==4)
            textView5.setText(R.string.zoushitu);
        textView1.getPaint().setFakeBoldText(true);
        textView2.getPaint().setFakeBoldText(true);
        textView3.getPaint().setFakeBoldText(true);
        textView4.getPaint().setFakeBoldText(true);
        textView5.getPaint().setFakeBoldText(true);
        textView6.getPaint().setFakeBoldText(true);

        // textView3 and textView4 both use this weight-1 layout, so they split their part of the
        // row equally.
        LinearLayout.LayoutParams lpyb= new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        textView3.setLayoutParams(lpyb);
        textView3.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lpdb= new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        textView4.setLayoutParams(lpyb);
        textView4.setGravity(Gravity.CENTER);

        textView1.setTextColor(context.getResources().getColor(R.color.colorBlack));
        textView2.setTextColor(context.getResources().getColor(R.color.colorBlack));
        textView3.setTextColor(context.getResources().getColor(R.color.colorBlack));
        textView4.setTextColor(context.getResources().getColor(R.color.colorBlack));
        textView5.setTextColor(context.getResources().getColor(R.color.colorBlack));
        textView6.setTextColor(context.getResources().getColor(R.color.colorBlack));

        // The header is added before setAdapter in mode 0. Older platform versions only accept
        // header views that are added before the adapter is set.
        index_one_lv.addHeaderView(headView);
        // In mode 1 the existing adapter and its rows stay untouched, so only the header reflects
        // the new result.
        if(queryMode !=1){
        index_one_lv.setAdapter(adapter);
        adapter.setDate(tabResult);}
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.indextow_ac, null);
        ButterKnife.bind(this, view);
        initData();
        loadTabResult();
        queryMode =0;
        return view;
    }
    /**
     * 展示选择日期对话框
     */
    private void showCalendar(final TextView textView){
        OnDateSelectedListener listener=new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // The displayed month is the calendar's value plus one, written without zero
                // padding; a month value of 2, for example, shows as 3.
                String dayStr=date.getYear()+"-"+(date.getMonth()+1)+"-"+date.getDay();
                textView.setText(dayStr);
                // dismiss() triggers the OnDismissListener set below, which restores the window
                // alpha; the field is then cleared until the next pick.
                calendarPopWindow.dismiss();
                calendarPopWindow =null;
            }
        };
        calendarPopWindow=new CalendarPopWindow(getActivity(),listener);
        calendarPopWindow.showAtLocation(textView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        // The activity window is dimmed to 0.7 while the calendar is open. The same attributes
        // object is set back to 1 when the popup is dismissed.
        final WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = 0.7f;
        getActivity().getWindow().setAttributes(attributes);
        calendarPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes.alpha = 1f;
                getActivity().getWindow().setAttributes(attributes);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.picStartDate:
                showCalendar((TextView)v);//大图开始日期
                break;
            case R.id.PicEndDate:
                showCalendar((TextView)v);//大图结束日期
                break;
            case R.id.TableDate:
                showCalendar((TextView)v);//表格日期
                break;
            case R.id.chakan:
                // A query from this button keeps the current adapter and rows, rebuilding only the
                // header and banner.
                queryMode =1;
                loadTabResult();//查询
                break;
            case R.id.chakan2:
                // A query from this button refreshes the list but keeps the banner images already
                // shown.
                queryMode =2;
                loadTabResult();//查询
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the bus subscription made in onStart; because onStart subscribes again, at most one
        // bus listener is active while the fragment is started.
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
    }
    @Override
    public void onLogin() {
        // Only a loaded user whose member flag is 1 gets the date rows shown; otherwise nothing
        // changes here.
        if(user!=null)
            if(user.userInfo.getIsShpiAppMember()==1){

                headView.findViewById(R.id.ll_date).setVisibility(View.VISIBLE);
                headView.findViewById(R.id.ll_TableDate).setVisibility(View.VISIBLE);
            }
    }

    @Override
    public void onLogout() {
        // Hides both date rows, which removes the date pickers and query buttons held in them.
        headView.findViewById(R.id.ll_date).setVisibility(View.GONE);
        headView.findViewById(R.id.ll_TableDate).setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(SharedPreferencesTools.newInstance(getActivity(),"shareCurrent") != null)
            user = (UserResult) SharedPreferencesTools.newInstance(getActivity(),"shareCurrent").getInfo("currentUser");
        // The date rows appear only when a user GUID is set in MyApplication, a current user was
        // loaded and that user's member flag is 1; in every other case they are hidden.
        if(MyApplication.userGuid != null && user!=null && user.userInfo.getIsShpiAppMember()==1){
                headView.findViewById(R.id.ll_date).setVisibility(View.VISIBLE);
                headView.findViewById(R.id.ll_TableDate).setVisibility(View.VISIBLE);
        }else {
            headView.findViewById(R.id.ll_date).setVisibility(View.GONE);
            headView.findViewById(R.id.ll_TableDate).setVisibility(View.GONE);
        }
        // Resubscribes on every start to pair with the unsubscribe in onStop.
        subscribeEvents();
    }
}
