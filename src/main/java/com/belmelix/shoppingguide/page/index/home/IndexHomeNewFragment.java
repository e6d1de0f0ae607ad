/*
 * Runs the home screen: a tabbed pager plus search, message and sign-in entries, a full-screen
 * category popup, and floating buttons. initView inflates the layout and stores many views in
 * static fields, which static getters expose to other classes. ButterKnife fills the @Bind
 * instance fields in onCreateView. initPresenter puts a HomePresenter in a static field; the
 * presenter loads data and reaches back through the IndexHomeView getters. initEvents needs both
 * the views and the presenter in place, and wires listeners and the first loads. setCategoryOpen
 * drives the popup through categoryOpen and categoryPopState, and onDestroyView nulls the statics
 * and the presenter again.
 */
package com.belmelix.shoppingguide.page.index.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cunoraz.gifview.library.GifView;
import com.dataoke.shoppingguide.app1185254.R;
import com.belmelix.shoppingguide.aapush.bean.IntentDataBean;
import com.belmelix.shoppingguide.core.push.PushRegistrar;
import com.belmelix.shoppingguide.page.index.home.presenter.HomePresenter;
import com.belmelix.shoppingguide.page.personal.login.UserLoginActivity;
import com.belmelix.shoppingguide.page.personal.msg.MessageActivity;
import com.belmelix.shoppingguide.page.point.SignInActivity;
import com.belmelix.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.belmelix.shoppingguide.ui.widget.HackyViewPager;
import com.belmelix.shoppingguide.ui.widget.MyGridView;
import com.belmelix.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.belmelix.shoppingguide.util.common.DensityUtil;
import com.belmelix.shoppingguide.util.common.LogUtil;
import com.belmelix.shoppingguide.util.common.UserLoginChecker;
import com.belmelix.shoppingguide.util.stat.PageStatTracker;
import com.belmelix.shoppingguide.util.stat.event.track.StatEventBuilder;
import com.belmelix.shoppingguide.util.stat.event.track.StatEventTracker;
import com.belmelix.shoppingguide.util.intent.IntentJumpUtil;

/**
 * Implements IndexHomeView so that HomePresenter can reach these views and the host activity
 * through getters, and implements OnClickListener for the search, sign and message entries.
 */
public class IndexHomeNewFragment extends BaseChildFragment implements View.OnClickListener, IndexHomeView {
    @Bind(R.id.linear_index_home_search_base) LinearLayout linear_index_home_search_base;
    @Bind(R.id.tv_index_home_search_recommend) TextView tv_index_home_search_recommend;
    @Bind(R.id.relative_index_home_sign_base) RelativeLayout relative_index_home_sign_base;
    @Bind(R.id.linear_index_home_not_sign_base) LinearLayout linear_index_home_not_sign_base;
    @Bind(R.id.img_index_home_not_sign_pic) ImageView img_index_home_not_sign_pic;
    @Bind(R.id.tv_index_home_not_sign_remind) TextView tv_index_home_not_sign_remind;
    @Bind(R.id.linear_index_home_sign_base) LinearLayout linear_index_home_sign_base;
    @Bind(R.id.gf_index_home_sign_pic) GifView gf_index_home_sign_pic;
    @Bind(R.id.v_p_holder) View v_p_holder;
    @Bind(R.id.linear_index_home_msg_base) LinearLayout linear_index_home_msg_base;
    @Bind(R.id.v_index_home_msg_point) View v_index_home_msg_point;
    @Bind(R.id.index_home_strategy_base) LinearLayout index_home_strategy_base;
    @Bind(R.id.linear_index_home_strategy_btn) LinearLayout linear_index_home_strategy_btn;
    @Bind(R.id.frame_index_home_tab_base) FrameLayout frame_index_home_tab_base;
    @Bind(R.id.tv_index_home_pick_fixation1) TextView tv_index_home_pick_fixation1;
    @Bind(R.id.tv_index_home_pick_fixation2) TextView tv_index_home_pick_fixation2;
    @Bind(R.id.tv_index_home_pick_fixation) TextView tv_index_home_pick_fixation;
    @Bind(R.id.linear_index_home_pick_fixation_base) LinearLayout linear_index_home_pick_fixation_base;
    @Bind(R.id.linear_index_home_category_pick_open) LinearLayout linear_index_home_category_pick_open;
    @Bind(R.id.linear_float_close) LinearLayout linearFloatClose;
    @Bind(R.id.image_float_index_ad) ImageView imageFloatContent;
    @Bind(R.id.linear_net_error_reload) LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting) TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload) Button btnErrorReload;


    public static boolean homeShown = false;

    private LinearLayout topBase;
    private CustomTabLayout tabLayout;
    /**
     * These static views are shared by every instance of this fragment. initView sets them and
     * onDestroyView nulls them, so their static getters return null outside that window.
     */
    public static HackyViewPager viewPager;
    public static View norBackground, bannerBackground;
    private static View lineSnapTop, lineSnapBottom;
    public static View norBackground1, norBackground2;
    static LinearLayout dragFloatView;
    private static View categoryPopClose;
    public static LinearLayout pickFixationBase1;
    private static LinearLayout strategyBase, categoryPopBase, categoryPickRemind;
    private static LinearLayout floatBtnNum, floatBtnToTop;
    public static LinearLayout pickFixationBase2, pickFixationBase3, pickFixationBase4;
    private static RelativeLayout floatBtn;
    private static ImageView categoryPickPic;
    private static MyGridView categoryGrid;
    private static TextView floatNumCurrent, floatNumTotal;
    /**
     * 0 means the category popup is closed and 1 means it is open. The toggle in initEvents reads
     * this value. It becomes 1 on every open, but becomes 0 only when a close runs while the popup
     * is actually shown.
     */
    private static int categoryPopState;

    /**
     * Holds the most recently loaded show or dismiss animation of the category grid.
     */
    private static Animation animation;

    public static boolean categoryOpen = false;

    /**
     * Static so that static methods such as refreshData and setCategoryOpen's callers can reach it
     * without an instance. A newly created fragment overwrites it, and onDestroyView sets it to
     * null.
     */
    private static HomePresenter presenter;
    /**
     * Receives true from onVisible and false from onInvisible, but only when it is non-null.
     */
    private VisibilityListener visibilityListener;

    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

    // homefragment中的分类页点击了返回
    public static boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (categoryPopBase.isShown()) {
                setCategoryOpen(false);
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Runs each time the popup is opened from the toggle: it reloads the categories and installs a
     * fresh click listener. A grid position is used directly as the pager page index, so grid
     * position 3 selects page 3.
     */
    private void initCategoryGrid() {
        presenter.loadCategory();
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPage(position);
                // Besides changing page through selectPage, hides the floating button again, since
                // setCategoryOpen(false) does not restore it.
                floatBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 点击搜索
     */
    private void onSearchClick() {
        // Closes the popup first so that it is not left open over the home screen when the user
        // comes back from search.
        setCategoryOpen(false);
        presenter.toSearch();
    }

    /**
     * 点击消息按钮
     */
    private void onMessageClick() {
        setCategoryOpen(false);
        // 记录消息点击事件
        StatEventBuilder statEventBuilder = new StatEventBuilder();
        statEventBuilder.setEventType("click");
        statEventBuilder.setEventName("");
        statEventBuilder.setEventRoute("");
        statEventBuilder.setEventMode("normal");
        StatEventTracker.trackEvent(getActivity().getApplicationContext(), statEventBuilder.getEventType(), statEventBuilder.getEventName(),
                statEventBuilder.getEventRoute(), statEventBuilder.getEventMode(), statEventBuilder.getEventProperties());
        StatEventTracker.trackPageEvent(false, statEventBuilder.getEventRoute(), statEventBuilder.getEventName());
        // Signed-in users go to MessageActivity and everyone else to UserLoginActivity; both are
        // started from mActivity.
        if (UserLoginChecker.isLogin(getContext())) {
            Intent intent = new Intent(getContext(), MessageActivity.class);
            mActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), UserLoginActivity.class);
            mActivity.startActivity(intent);
        }
    }

    /**
     * 点击签到按钮
     */
    private void onSignClick() {
        setCategoryOpen(false);
        // 记录签到点击事件
        StatEventBuilder statEventBuilder = new StatEventBuilder();
        statEventBuilder.setEventType("click");
        statEventBuilder.setEventName("");
        statEventBuilder.setEventRoute("");
        statEventBuilder.setEventMode("normal");
        StatEventTracker.trackEvent(getActivity().getApplicationContext(), statEventBuilder.getEventType(), statEventBuilder.getEventName(),
                statEventBuilder.getEventRoute(), statEventBuilder.getEventMode(), statEventBuilder.getEventProperties());
        StatEventTracker.trackPageEvent(false, statEventBuilder.getEventRoute(), statEventBuilder.getEventName());
        if (UserLoginChecker.isLogin(getContext())) {
            Intent intent = new Intent(getContext(), SignInActivity.class);
            mActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), UserLoginActivity.class);
            mActivity.startActivity(intent);
        }

    }

    /**
     * This getter and the static getters below hand out the shared views stored by initView. Each
     * returns null before initView runs or after onDestroyView.
     */
    public static View getBannerBackground() {
        return bannerBackground;
    }

    public static View getNorBackground() {
        return norBackground;
    }

    public static View getPickFixationBase1() {
        return pickFixationBase1;
    }

    public static View getPickFixationBase2() {
        return pickFixationBase2;
    }

    public static View getLineSnapTop() {
        return lineSnapTop;
    }

    public static View getLineSnapBottom() {
        return lineSnapBottom;
    }

    public static View getStrategyBase() {
        return strategyBase;
    }

    public static LinearLayout getDragFloatView() {
        return dragFloatView;
    }

    public static RelativeLayout getFloatBtn() {
        return floatBtn;
    }

    public static LinearLayout getFloatBtnNum() {
        return floatBtnNum;
    }

    public static TextView getFloatNumCurrent() {
        return floatNumCurrent;
    }

    public static TextView getFloatNumTotal() {
        return floatNumTotal;
    }

    public static LinearLayout getFloatBtnToTop() {
        return floatBtnToTop;
    }

    /**
     * Reloads the home data through the static presenter, so it needs a live presenter, that is, a
     * call between initPresenter and onDestroyView.
     */
    public static void refreshData() {
        presenter.loadData();
    }

    /**
     * Stores the title in the arguments under the key "tag"; nothing shown here reads it back.
     */
    public static IndexHomeNewFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("tag", title);
        IndexHomeNewFragment fragment = new IndexHomeNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the exact values 1.0 and 0.0 change visibility, to VISIBLE and GONE respectively. Any
     * value in between, for example 0.5, changes alpha only and keeps the current visibility.
     * Exceptions are swallowed, so a call made while these views are null does nothing.
     */
    private static void setPickFixation3Alpha(float alpha) {
        try {
            if (alpha == 1.0f) {
                norBackground1.setVisibility(View.VISIBLE);
                pickFixationBase3.setVisibility(View.VISIBLE);
            } else if (alpha == 0.0f) {
                norBackground1.setVisibility(View.GONE);
                pickFixationBase3.setVisibility(View.GONE);
            }
            norBackground1.setAlpha(alpha);
            pickFixationBase3.setAlpha(alpha);
        } catch (Exception e) {
        }
    }

    /**
     * Works like setPickFixation3Alpha, but on the norBackground2 and pickFixationBase4 pair,
     * which the category popup uses.
     */
    private static void setPickFixation4Alpha(float alpha) {
        try {
            if (alpha == 1.0f) {
                norBackground2.setVisibility(View.VISIBLE);
                pickFixationBase4.setVisibility(View.VISIBLE);
            } else if (alpha == 0.0f) {
                norBackground2.setVisibility(View.GONE);
                pickFixationBase4.setVisibility(View.GONE);
            }
            norBackground2.setAlpha(alpha);
            pickFixationBase4.setAlpha(alpha);
        } catch (Exception e) {
        }
    }

    /**
     * categoryOpen is updated on every call, even when closing does nothing else. Opening shows
     * pair 4, sets the close icon, shows the popup, plays the show animation on the grid, shows
     * the reminder, sets state 1 and hides both floating buttons. Closing always restores the open
     * icon; its other steps run only when the popup is shown.
     */
    private static void setCategoryOpen(boolean isOpen) {
        categoryOpen = isOpen;
        if (isOpen) {
            // 全局分类打开
            setPickFixation4Alpha(1.0f);
            categoryPickPic.setBackgroundResource(R.drawable.icon_index_home_category_close);
            categoryPopBase.setVisibility(View.VISIBLE);
            // mActivity is used as the animation context from this static method, so it must be
            // set when the popup opens.
            animation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_pop_rdgp_show);
            categoryGrid.startAnimation(animation);
            categoryPickRemind.setVisibility(View.VISIBLE);
            categoryPopState = 1;
            // home浮动按钮消失
            floatBtn.setVisibility(View.GONE);
            // home拖动的浮动按钮消失
            dragFloatView.setVisibility(View.GONE);
        } else {
            categoryPickPic.setBackgroundResource(R.drawable.icon_index_home_category_btn);
            // isShown is true only when the popup and all its ancestors are visible. This guard
            // keeps the dismiss animation from replaying when the popup is already closed. In that
            // case categoryPopState is also left unchanged.
            if (categoryPopBase.isShown()) {
                setPickFixation4Alpha(0.0f);
                // home拖动的浮动按钮出现
                dragFloatView.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_pop_rdgp_dismiss);
                categoryGrid.startAnimation(animation);
                // The listener is attached right after startAnimation. The popup container is
                // hidden only in onAnimationEnd, so the grid can slide out before it disappears.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        categoryPickRemind.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        categoryPopClose.setClickable(true);
                        categoryPopBase.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // 全局分类关闭状态
                categoryPopState = 0;
            }
        }
    }

    /**
     * This getter and the IndexHomeView getters below let the presenter work on the
     * ButterKnife-bound views. Those fields are null before binding and after unbind.
     */
    @Override
    public View getPlaceholderView() {
        return v_p_holder;
    }

    @Override
    public View getMsgPointView() {
        return v_index_home_msg_point;
    }

    @Override
    public LinearLayout getStrategyBtn() {
        return linear_index_home_strategy_btn;
    }

    @Override
    public HackyViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public CustomTabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public MyGridView getCategoryGrid() {
        return categoryGrid;
    }

    @Override
    public LinearLayout getErrorReloadBase() {
        return linearErrorReload;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        LogUtil.debug("IndexTodayNewsFragment_onCreateView---->");
        return view;
    }

    @Override
    public TextView getSearchRecommend() {
        return tv_index_home_search_recommend;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Acts only when both the INTENT_FROM_TYPE string and the "intentBean" extra are present. Type
     * 6 closes the popup and opens the bean's url through the presenter. Type 13 either opens the
     * url or goes to tab 0, depending on whether the pager has an adapter. Every other type is
     * ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.debug("IndexHomeNewFragment---onNewIntent--push--intent-->" + intent);
        String intentFromType = intent.getStringExtra("INTENT_FROM_TYPE");
        IntentDataBean intentDataBean = (IntentDataBean) intent.getSerializableExtra("intentBean");
        LogUtil.debug("IndexHomeNewFragment--onNewIntent-push-intent_from_type-->" + intentFromType);
        if (intentFromType != null && intentDataBean != null) {
            int type = intentDataBean.getType();
            if (type == 6) {
                String url = intentDataBean.getUrl();
                setCategoryOpen(false);
                presenter.openPushUrl(url);
            } else if (type == 13 && viewPager.getAdapter() == null) {
                // No tab page exists before home/tabs answers (an offline start): the url opens as online.
                presenter.openPushUrl(intentDataBean.getUrl());
            } else if (type == 13) {
                // Jumps to page 0 without animation before passing the intent on, so that the tab
                // fragment handling it is the one on screen.
                viewPager.setCurrentItem(0, false);
                presenter.getTabFragment(0).onNewIntent(intent);
            }
        }

    }

    @Override
    protected void initEvents() {
        frame_index_home_tab_base.addView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_index_home_indicator_tab, frame_index_home_tab_base, false));
        tabLayout = (CustomTabLayout) frame_index_home_tab_base.findViewById(R.id.index_home_custom_tab);
        tabLayout.setTabTextSize(14.0f, 14.0f);
        tabLayout.setScrollOffset(-DensityUtil.dip2px(28.0));
        // Starts the home data, config, search hint and sign-info loads, all through the
        // presenter.
        presenter.loadData();

        presenter.loadConfig();
        presenter.loadSearchHint();
        presenter.loadSignInfo();


        // These three views share this fragment's onClick, which tells them apart by id.
        linear_index_home_search_base.setOnClickListener(this);
        relative_index_home_sign_base.setOnClickListener(this);
        linear_index_home_msg_base.setOnClickListener(this);
        // 全局分类
        categoryPickPic.setBackgroundResource(R.drawable.icon_index_home_category_btn);
        // Starts in the closed state so that the first tap on the category toggle opens the popup.
        categoryPopState = 0;

        categoryPopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCategoryOpen(false);
            }
        });
        // Tapping the popup background closes the popup, in the same way as the close view above.
        categoryPopBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCategoryOpen(false);
            }
        });
        // State 0 reloads the category grid and opens the popup. State 1 closes it and also makes
        // the pager non-focusable.
        linear_index_home_category_pick_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (categoryPopState == 0) {
                    initCategoryGrid();
                    setCategoryOpen(true);
                } else if (categoryPopState == 1) {
                    setCategoryOpen(false);
                    viewPager.setFocusable(false);
                }
            }
        });
        // viewpage联动
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 uses color_white text and hides pair 3. Any other page uses
                // color_white_70 text and shows pair 3. For example, moving to page 2 passes alpha
                // 1, which makes norBackground1 and pickFixationBase3 VISIBLE.
                if (position == 0) {
                    tv_index_home_pick_fixation.setTextColor(getActivity().getResources().getColor(R.color.color_white));
                    setPickFixation3Alpha(0f);
                } else {
                    tv_index_home_pick_fixation.setTextColor(getActivity().getResources().getColor(R.color.color_white_70));
                    setPickFixation3Alpha(1f);
                }
            }
        });
        // Scrolls the tab strip back to its start and selects page 0, which also closes the popup
        // through selectPage.
        linear_index_home_pick_fixation_base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabLayout.scrollTo(0, 0);
                selectPage(0);
            }
        });

        gf_index_home_sign_pic.setGifResource(R.drawable.icon_index_home_sign_gif);

        // 绑定监听
        setNetErrorListener();

    }

    /**
     * Closes the popup before the animated page change; onPageSelected then updates pair 3 for the
     * new page.
     */
    private void selectPage(int pageIndex) {
        setCategoryOpen(false);
        viewPager.setCurrentItem(pageIndex, true);
    }


    @Override
    public void initPresenter() {
        // Replaces the static presenter for every static method of this class, not just for this
        // instance.
        presenter = new HomePresenter(this);
    }

    @Override
    public Fragment getSupportFragment() {
        return this;
    }

    /**
     * Wires only the network-settings text, which opens the settings through IntentJumpUtil.
     */
    public void setNetErrorListener() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 网络设置
                IntentJumpUtil.toNetSetting(getActivity());
            }
        });
    }

    @Override
    public RelativeLayout getSignBase() {
        return relative_index_home_sign_base;
    }

    /**
     * Left empty; home data is loaded by presenter.loadData in initEvents and by refreshData.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Inflates the layout into mRootView and pads its top base by the status bar height so the
     * content starts below the status bar. It then caches the views the static fields and getters
     * use.
     */
    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_index_home_new, container, false);
        topBase = (LinearLayout) mRootView.findViewById(R.id.index_home_new_top_base);
        int statusBarHeight = DensityUtil.getStatusBarHeight();

        topBase.setPadding(0, statusBarHeight, 0, 0);
        bannerBackground = mRootView.findViewById(R.id.v_home_all_bac_banner);
        norBackground = mRootView.findViewById(R.id.v_home_all_bac_nor);
        norBackground1 = mRootView.findViewById(R.id.v_home_all_bac_nor1);
        norBackground2 = mRootView.findViewById(R.id.v_home_all_bac_nor2);

        pickFixationBase1 = (LinearLayout) mRootView.findViewById(R.id.linear_index_home_pick_fixation_base1);
        pickFixationBase2 = (LinearLayout) mRootView.findViewById(R.id.linear_index_home_pick_fixation_base2);
        pickFixationBase3 = (LinearLayout) mRootView.findViewById(R.id.linear_index_home_pick_fixation_base3);
        pickFixationBase4 = (LinearLayout) mRootView.findViewById(R.id.linear_index_home_pick_fixation_base4);
        // Must follow the lookups of norBackground1/2 and pickFixationBase3/4. Run earlier, the
        // swallowed exception would leave both pairs visible at startup.
        setPickFixation3Alpha(0f);
        setPickFixation4Alpha(0f);

        lineSnapTop = mRootView.findViewById(R.id.index_home_line_snap_top);
        lineSnapBottom = mRootView.findViewById(R.id.index_home_line_snap_bottom);
        strategyBase = (LinearLayout) mRootView.findViewById(R.id.index_home_strategy_base);
        // 全局分类
        categoryPopBase = (LinearLayout) mRootView.findViewById(R.id.index_home_category_pop_base);
        categoryGrid = (MyGridView) mRootView.findViewById(R.id.index_home_grid_pop_category);
        categoryPopClose = mRootView.findViewById(R.id.index_home_v_pop_close);
        viewPager = (HackyViewPager) mRootView.findViewById(R.id.viewpager);
        categoryPickRemind = (LinearLayout) mRootView.findViewById(R.id.linear_index_home_category_pick_remind);
        categoryPickPic = (ImageView) mRootView.findViewById(R.id.img_index_home_category_pick_pic);
        // float button
        floatNumCurrent = (TextView) mRootView.findViewById(R.id.tv_float_btn_num_current);
        floatNumTotal = (TextView) mRootView.findViewById(R.id.tv_float_btn_num_total);
        floatBtnNum = (LinearLayout) mRootView.findViewById(R.id.linear_float_btn_num);
        floatBtnToTop = (LinearLayout) mRootView.findViewById(R.id.linear_float_btn_to_top);
        floatBtn = (RelativeLayout) mRootView.findViewById(R.id.relative_float_btn);
        dragFloatView = (LinearLayout) mRootView.findViewById(R.id.drag_float_view_index_ad);
    }

    /**
     * Records a page view with an empty name, then refreshes the message dot and sign days.
     * Exceptions from these calls, such as a null presenter, are ignored. Finally it notifies the
     * listener.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        // 页面统计
        PageStatTracker.trackPage(getContext(), "");
        try {
            presenter.updateMsgPoint();
            presenter.updateSignDays();
        } catch (Exception e) {

        }

        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(true);
        }

    }

    /**
     * Notifies the listener, hides any network error tip and ignores failures there. It logs only
     * when the base class's isPrepared flag is set.
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();

        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(false);
        }

        try {
            presenter.hideNetErrorTip();
        } catch (Exception e) {
        }

        if (isPrepared) {
            LogUtil.debug("IndexTodayNewsFragment_onInvisible--END-->tab_today");
        }
    }

    @Override
    public LinearLayout getNotSignBase() {
        return linear_index_home_not_sign_base;
    }

    @Override
    public LinearLayout getSignInfoBase() {
        return linear_index_home_sign_base;
    }

    /**
     * Unbinds the annotated fields, sets the push state to "-1", clears homeShown, and nulls the
     * shared views and the presenter. After this the static methods that use them throw.
     * categoryOpen, categoryPopState and animation keep their values.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        PushRegistrar.setState("-1");
        homeShown = false;
        viewPager = null;
        // A chained assignment works here because every target is declared as View; the next two
        // lines chain only LinearLayout fields.
        norBackground = bannerBackground = lineSnapTop = lineSnapBottom = norBackground1 = norBackground2 = categoryPopClose = null;
        dragFloatView = pickFixationBase1 = pickFixationBase2 = pickFixationBase3 = pickFixationBase4 = null;
        strategyBase = categoryPopBase = categoryPickRemind = floatBtnNum = floatBtnToTop = null;
        floatBtn = null;
        categoryPickPic = null;
        categoryGrid = null;
        floatNumCurrent = floatNumTotal = null;
        presenter = null;
        LogUtil.debug("IndexTodayNewsFragment_onDestroyView---->");
    }

    @Override
    public LinearLayout getStrategyLayout() {
        return strategyBase;
    }

    @Override
    public Activity getHostActivity() {
        return mActivity;
    }

    /**
     * Only the three entries registered in initEvents arrive here. Any other id falls through to
     * default and is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_index_home_search_base:
                onSearchClick();
                break;
            case R.id.linear_index_home_msg_base:
                onMessageClick();
                break;
            case R.id.relative_index_home_sign_base:
                onSignClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug("IndexTodayNewsFragment_onResume---->");
    }

    /**
     * Returns the same static dragFloatView that setCategoryOpen hides and shows.
     */
    @Override
    public LinearLayout getDragFloat() {
        return dragFloatView;
    }

    @Override
    public LinearLayout getFloatClose() {
        return linearFloatClose;
    }

    @Override
    public ImageView getFloatImage() {
        return imageFloatContent;
    }
}
