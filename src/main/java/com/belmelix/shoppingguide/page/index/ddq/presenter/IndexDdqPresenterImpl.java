/*
 * Loads the day's rounds and builds two linked views from them: the RecyclerIndicatorView strip
 * and the HackyViewPager, each moving the other when used. loadData shows the loading panel, sends
 * the signed request off the main thread and, back on the main thread, passes a status-0 answer to
 * showRounds or shows the error panel through showError. showRounds finds the current round, makes
 * one list page per round and opens on the current one; the error panel's reload runs loadData
 * again.
 */
package com.belmelix.shoppingguide.page.index.ddq.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.belmelix.shoppingguide.model.RushBuyRoundBean;
import com.belmelix.shoppingguide.network.ApiClient;
import com.belmelix.shoppingguide.network.BaseResponse;
import com.belmelix.shoppingguide.network.RequestSigner;
import com.belmelix.shoppingguide.page.ddq.DdqActivity;
import com.belmelix.shoppingguide.page.ddq.DdqListFragment;
import com.belmelix.shoppingguide.page.index.ddq.IndexDdqNewListFragment;
import com.belmelix.shoppingguide.page.index.ddq.IndexDdqView;
import com.belmelix.shoppingguide.ui.widget.HackyViewPager;
import com.belmelix.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;
import com.belmelix.shoppingguide.util.intent.IntentJumpUtil;
import com.dataoke.shoppingguide.app1185254.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/** The rounds of the rush-buy tab and of DdqActivity; they differ only in the list page made for a round. */
public class IndexDdqPresenterImpl implements IndexDdqPresenter {
    private final IndexDdqView view;

    public IndexDdqPresenterImpl(IndexDdqView view) {
        this.view = view;
    }

    @Override
    public void loadData() {
        // Shown on every call, a reload from the error panel included, while that panel is hidden
        // at once.
        view.getLinearLoading().setVisibility(View.VISIBLE);
        view.getLinearErrorReload().setVisibility(View.GONE);
        Map<String, Object> params = new HashMap<>();
        params.put("r", RequestSigner.encode("ddq/rounds"));
        ApiClient.getService(ApiClient.BASE_URL).getRounds(RequestSigner.sign(params, view.getHostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<RushBuyRoundBean>>>() {
                    @Override
                    public void accept(BaseResponse<List<RushBuyRoundBean>> response) {
                        // Any status other than 0 is handled like a thrown error.
                        if (response.getStatus() == 0) {
                            view.getLinearLoading().setVisibility(View.GONE);
                            showRounds(response.getData());
                        } else {
                            showError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showError();
                    }
                });
    }

    private void showRounds(final List<RushBuyRoundBean> rounds) {
        // Ends as the index of the last round flagged current, or 0 when none is: flags
        // false,true,false give 1, flags true,true give 1 as well.
        int found = 0;
        for (int i = 0; i < rounds.size(); i++) {
            if (rounds.get(i).isCurrent()) {
                found = i;
            }
        }
        // Copied into a final so the anonymous adapter below can read it.
        final int current = found;
        final RecyclerIndicatorView indicator = view.getRecIndicator();
        final HackyViewPager pager = view.getViewPager();
        indicator.setData(rounds);
        // Tapping a round turns the pager, and the pager's onPageSelected then marks the strip, so
        // the two agree whichever one the user moves.
        indicator.setOnRoundClickListener(new RecyclerIndicatorView.OnRoundClickListener() {
            @Override
            public void onRoundClick(int position) {
                pager.setCurrentItem(position);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.select(position);
            }
        });
        // Every page stays alive; each loads its goods once it is shown.
        pager.setOffscreenPageLimit(rounds.size());
        pager.setAdapter(new FragmentPagerAdapter(view.getPageFragmentManager()) {
            // False until the current round's page has once been primary; after that every page
            // passes.
            private boolean started;

            // Setting the adapter shows the first page before the current round's: no page is shown (and
            // loaded) until the current round's is.
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // Latches: once position equals current it stays true. With current 3, the pager
                // first makes page 0 primary and it is skipped; after setCurrentItem(3, false)
                // page 3 is primary, started turns true, and a later swipe back to 0 goes through.
                started |= position == current;
                if (started) {
                    // A skipped call leaves the page without the menu visibility and user-visible
                    // hint FragmentPagerAdapter sets on its primary item.
                    super.setPrimaryItem(container, position, object);
                }
            }

            @Override
            public Fragment getItem(int position) {
                // The host decides the page type: inside DdqActivity a DdqListFragment with the
                // fixed tag "ddq", elsewhere an IndexDdqNewListFragment; both get the round and
                // its position.
                if (view instanceof DdqActivity) {
                    return DdqListFragment.newInstance(rounds.get(position), position, "ddq");
                }
                return IndexDdqNewListFragment.newInstance(rounds.get(position), position);
            }

            @Override
            public int getCount() {
                return rounds.size();
            }
        });
        pager.setCurrentItem(current, false);
        // Marked directly too: when current is 0 the pager already stands on that page and reports
        // no onPageSelected.
        indicator.select(current);
    }

    private void showError() {
        view.getLinearLoading().setVisibility(View.GONE);
        view.getLinearErrorReload().setVisibility(View.VISIBLE);
        // Both panel actions are bound again on each failure; the reload runs the whole loadData,
        // loading panel included.
        view.getBtnErrorReload().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        view.getLinearErrorReload().findViewById(R.id.tv_net_error_go_net_setting)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentJumpUtil.toNetSetting(view.getHostActivity());
                    }
                });
    }
}
