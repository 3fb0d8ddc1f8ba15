/*
 * Shows each saved car as a swipeable card and, below it, the violation records of the selected
 * car. Cars are read from CarDao on a background task; if there are none, the screen opens
 * IllegalQueryActivity and closes itself. After the cars load, card views are built and a
 * LoadIllegalInfo load is started for the first car. Its listener builds the record pages and
 * fills in the fine and point totals on that car's card. mCurPagerIndex is state shared by the
 * pager listener, the loads and the refresh button: each load carries the index it was started
 * for, and postLoad applies results only while that index is still current. Each adapter keeps the
 * view list that existed when it was made, so a new adapter has to be set whenever a list is
 * replaced.
 */
package com.lorrelix.traffic;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrelix.traffic.db.CarDao;
import com.lorrelix.traffic.db.IllegalDetailDao;
import com.lorrelix.traffic.domain.Car;
import com.lorrelix.traffic.domain.IllegalDetail;
import com.lorrelix.traffic.engine.LoadIllegalInfo;
import com.lorrelix.traffic.utils.CommonUtil;
import com.lorrelix.traffic.utils.LogUtil;
import com.lorrelix.traffic.utils.SharedPrefUtil;
import com.lorrelix.traffic.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询结果界面
 */
public class QueryResultActivity extends BaseActivity {

    private static final String TAG = "QueryResultActivity";

    /**
     * Loading overlay, shown while a load runs; it also stays visible, together with tv_empty,
     * when a load fails or finds no records.
     */
    private RelativeLayout rl_loading;
    private ImageView iv_load;
    private TextView tv_empty;
    private Animation mLoadAnim;

    /**
     * Has one page per entry in mCars; carChangeListener copies its selected page into
     * mCurPagerIndex.
     */
    private ViewPager car_view_pager;
    /**
     * 违章显示视图
     */
    private ViewPager illegal_view_pager;
    /**
     * 添加车辆按钮
     */
    private ImageButton btn_add;

    /**
     * 车辆显示Adapter
     */
    private CarAdapter mCarAdapter;
    /**
     * 车辆显示View集合
     */
    private List<View> carViews = new ArrayList<View>();

    /**
     * 违章显示Adapter
     */
    private IllegalAdapter mIllegalPagerAdapter;
    /**
     * 违章显示View集合
     */
    private List<View> illegalViews = new ArrayList<View>();

    /**
     * 车辆缓存
     */
    private List<Car> mCars = new ArrayList<Car>();
    /**
     * 存储违章详情
     */
    private Map<Integer, List<IllegalDetail>> illegals = new HashMap<Integer, List<IllegalDetail>>();

    private CarDao mCarDao;
    private IllegalDetailDao mIllegalDao;

    /**
     * Maps Car.label values 1 to 3 to blue, black and yellow plate names through getLabel.
     */
    private static final String[] labels = { "蓝牌", "黑牌", "黄牌" };

    /**
     * First-run hint overlay; the "guide_car" preference decides whether it is shown after
     * rendering.
     */
    private ImageView guide_car;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoot = addContentLayout(R.layout.activity_query_result);
        rl_loading = (RelativeLayout) mRoot.findViewById(R.id.rl_loading);
        iv_load = (ImageView) mRoot.findViewById(R.id.iv_load);
        tv_empty = (TextView) mRoot.findViewById(R.id.tv_empty);
        // The DAOs and the animation are created before loadCars, because its task reads mCarDao
        // and the load listener uses mLoadAnim.
        mCarDao = new CarDao(context);
        mIllegalDao = new IllegalDetailDao(context);
        mLoadAnim = CommonUtil.getLoadAnimation(context);
        // loadCars starts before the pagers are looked up. This works because its onPostExecute
        // runs on the main thread only after onCreate has returned.
        loadCars();

        car_view_pager = (ViewPager) mRoot.findViewById(R.id.car_view_pager);
        illegal_view_pager = (ViewPager) mRoot.findViewById(R.id.illegal_view_pager);
        btn_add = (ImageButton) mRoot.findViewById(R.id.btn_add);
        guide_car = (ImageView)findViewById(R.id.guide_car);
        // These first adapters wrap the still-empty view lists, so both pagers show no pages until
        // rendering sets new adapters.
        mCarAdapter = new CarAdapter();
        mIllegalPagerAdapter = new IllegalAdapter();
        car_view_pager.setAdapter(mCarAdapter);
        illegal_view_pager.setAdapter(mIllegalPagerAdapter);
        car_view_pager.setOnPageChangeListener(carChangeListener);
        btn_add.setOnClickListener(this);
    }

    /**
     * 加载所有车辆
     */
    private void loadCars() {
        LogUtil.i(TAG, "loadCars");
        // Reads every car off the main thread. On the main thread, a non-empty result replaces
        // mCars and rebuilds the cards; a null or empty result opens IllegalQueryActivity to add a
        // car and finishes this screen.
        new AsyncTask<Void, Void, List<Car>>() {

            @Override
            protected List<Car> doInBackground(Void... args) {
                return mCarDao.getAll();
            }

            @Override
            protected void onPostExecute(List<Car> result) {
                if (result != null && result.size() > 0) {
                    mCars = result;
                    renderViewAndShowUI();
                } else {
                    Intent intent = new Intent(context, IllegalQueryActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }.execute();
    }

    /**
     * 渲染界面并展示
     */
    private void renderViewAndShowUI() {
        LogUtil.i(TAG, "renderViewAndShowUI");
        // Builds one card view per car in the background, then sets a fresh car adapter on the
        // main thread and starts the first car's load.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                int count = mCars.size();
                // A new list is assigned rather than clearing the old one, so the adapter that is
                // currently set keeps its own list until it is replaced in onPostExecute.
                carViews = new ArrayList<View>();
                for (int i = 0; i < count; i++) {
                    // The loop index is captured so the delete handler of this card can refer to
                    // its own position.
                    final int position = i;
                    View view = mInflater.inflate(R.layout.car_item, null);
                    final CarViewHolder holder = new CarViewHolder();
                    holder.btn_delete = (ImageButton) view.findViewById(R.id.btn_delete);
                    holder.tv_car_label = (TextView) view.findViewById(R.id.tv_car_label);
                    holder.tv_car_num = (TextView) view.findViewById(R.id.tv_car_num);
                    holder.tv_phone_text = (TextView) view.findViewById(R.id.tv_phone_text);

                    holder.tv_fk_total = (TextView) view.findViewById(R.id.tv_fk_total);
                    holder.tv_kf_total = (TextView) view.findViewById(R.id.tv_kf_total);

                    final Car c = mCars.get(i);
                    holder.tv_car_num.setText(c.num);
                    holder.tv_phone_text.setText("手机号：" + c.phone);
                    // getLabel expects 1, 2 or 3. For example, label 2 gives labels[1], the black
                    // plate; any other value raises an ArrayIndexOutOfBoundsException.
                    holder.tv_car_label.setText(getLabel(c.label));
                    // A long press shows this card's delete button. It stays visible until the
                    // cards are rebuilt.
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            holder.btn_delete.setVisibility(View.VISIBLE);
                            return true;
                        }
                    });
                    holder.btn_delete.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            LogUtil.i(TAG, "\u027e\ufffd\ufffd " + c.toString());
                            // Deletes both the car row and its stored records by the car's _id.
                            // loadCars then rebuilds the cards, or leaves the screen if this was
                            // the last car.
                            mCarDao.delete(c._id);
                            mIllegalDao.delete(c._id);
                            ToastUtil.showShort(context, "车牌【" + c.num + "】删除成功");
                            loadCars();
                            new LoadIllegalInfo(context, mCars.get(position), 0, true, true,
                                    mIllegalListener).execute();
                            mCurPagerIndex = 0;
                        }
                    });
                    // The holder is kept as the view's tag so that the page listener, the adapter
                    // and postLoad can reach the total fields.
                    view.setTag(holder);
                    carViews.add(view);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The fresh adapter below puts the ViewPager back on its first page, so the first
                // car is loaded.
                mCurPagerIndex = 0;
                new LoadIllegalInfo(context, mCars.get(mCurPagerIndex), mCurPagerIndex, true, true,
                        mIllegalListener).execute();
                mCarAdapter = new CarAdapter();
                car_view_pager.setAdapter(mCarAdapter);
                // The flag is cleared before the hint is shown, so the hint appears on only one
                // render. Any touch on the hint hides it and consumes the event.
                if (SharedPrefUtil.getBoolean(context, "guide_car", true)) {
                    SharedPrefUtil.putBoolean(context, "guide_car", false);
                    guide_car.setVisibility(View.VISIBLE);
                    guide_car.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            guide_car.setVisibility(View.GONE);
                            return true;
                        }
                    });
                } else {
                    guide_car.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    private String getLabel(int label) {
        return labels[label - 1];
    }

    /**
     * 当前ViewPager索引
     */
    private int mCurPagerIndex = 0;

    /**
     * Views of one car card. tv_fk_total and tv_kf_total show the summed fine and the summed
     * points for the car's records.
     */
    private class CarViewHolder {
        public ImageButton btn_delete;
        public TextView tv_car_num;
        public TextView tv_car_label;
        public TextView tv_phone_text;

        public TextView tv_fk_total;
        public TextView tv_kf_total;
    }

    /**
     * Starts a load whenever the user settles on a different car card.
     */
    private ViewPager.OnPageChangeListener carChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "Pager -> " + position);
            // Reselecting the current index does nothing. For example, page 0 is already loaded by
            // renderViewAndShowUI, so it is not loaded a second time. The totals are reset to 0
            // first, so the card never shows figures from an earlier load while the new one runs.
            if (position != mCurPagerIndex) {
                mCurPagerIndex = position;
                View view = carViews.get(position);
                CarViewHolder holder = (CarViewHolder) view.getTag();
                holder.tv_fk_total.setText("0");
                holder.tv_kf_total.setText("0");
                new LoadIllegalInfo(context, mCars.get(position), position, true, true, mIllegalListener)
                        .execute();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Called for every scroll frame, so it writes one log line for each frame.
            LogUtil.d(TAG, "position -> " + position + ", positionOffset -> " + positionOffset
                    + ", positionOffsetPixels -> " + positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Views of one record page. tv_index shows the record's 1-based number in the list.
     */
    private class IllegalViewHolder {
        public TextView tv_time;
        public TextView tv_address;
        public TextView tv_money;
        public TextView tv_koufen;
        public TextView tv_content;
        public TextView tv_index;
    }

    /**
     * preLoad shows the spinner. postLoad picks one of three cases: null details means the load
     * failed, an empty list means there are no records, and any other list is turned into pages
     * and totals.
     */
    private LoadIllegalInfo.LoadIllegalInfoListener mIllegalListener = new LoadIllegalInfo.LoadIllegalInfoListener() {

        @Override
        public void preLoad() {
            rl_loading.setVisibility(View.VISIBLE);
            iv_load.setVisibility(View.VISIBLE);
            iv_load.startAnimation(mLoadAnim);
            tv_empty.setVisibility(View.GONE);
        }

        @Override
        public void postLoad(Car car, final int index, boolean refresh,
                boolean again, final List<IllegalDetail> details) {
            // The spinner is stopped for every finished load, including one whose car is no longer
            // selected.
            iv_load.clearAnimation();
            iv_load.setVisibility(View.GONE);

            // A result for a car the user has swiped away from is dropped.
            if (mCurPagerIndex == index) {
                // The failure case shows a toast and leaves the overlay up with the empty text.
                if (details == null) {
                    ToastUtil.showShort(context, "加载失败");
                    rl_loading.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.VISIBLE);

                    illegalViews = new ArrayList<View>();
                } else if (details.size() == 0) {
                    LogUtil.i(TAG, "\u00fb\ufffd\ufffd\u03a5\ufffd\ufffd\ufffd\ufffd\u03e2");
                    rl_loading.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.VISIBLE);

                    illegalViews = new ArrayList<View>();

                    // An empty result with again set triggers one more load with again false. That
                    // reload cannot start another, so there is at most one retry.
                    if (again) {
                        new LoadIllegalInfo(context, mCars.get(mCurPagerIndex),
                                mCurPagerIndex, true, false, mIllegalListener).execute();
                    }
                } else {
                    // Record pages are inflated in the background, and the totals are computed on
                    // the main thread afterwards.
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            // The index is checked again because the user may have changed cards
                            // while this task was waiting to run.
                            if (mCurPagerIndex == index) {
                                illegalViews = new ArrayList<View>();
                                final int count = details.size();
                                for (int i = 0; i < count; i++) {
                                    View view = mInflater.inflate(R.layout.illegal_item, null);
                                    IllegalViewHolder holder = new IllegalViewHolder();
                                    holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                                    holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
                                    holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                                    holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
                                    holder.tv_koufen = (TextView) view.findViewById(R.id.tv_koufen);
                                    holder.tv_index = (TextView) view.findViewById(R.id.tv_index);

                                    IllegalDetail detail = details.get(i);
                                    holder.tv_time.setText(detail.time.trim());
                                    holder.tv_address.setText(detail.address.trim());
                                    holder.tv_content.setText(detail.detail.trim());
                                    // Integer.valueOf only checks that the money value is numeric.
                                    // For example, "200" is shown as it is, while "abc" is shown
                                    // as 未知 (unknown).
                                    try {
                                        Integer.valueOf(detail.money.trim());
                                        holder.tv_money.setText(detail.money.trim());
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        holder.tv_money.setText("未知");
                                    }
                                    try {
                                        Integer.valueOf(detail.score.trim());
                                        holder.tv_koufen.setText(detail.score.trim());
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        holder.tv_koufen.setText("\u672a\u77e5\u05aa");
                                    }

                                    // Numbering starts at 1: the first record shows "1".
                                    holder.tv_index.setText((i + 1) + "");
                                    view.setTag(holder);
                                    illegalViews.add(view);
                                }
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            // The overlay is hidden first. The else branch shows it again when the
                            // car changed or no pages were built.
                            rl_loading.setVisibility(View.GONE);
                            tv_empty.setVisibility(View.GONE);
                            // Pages and totals are applied only if this car is still selected and
                            // pages exist.
                            if (mCurPagerIndex == index && illegalViews.size() > 0) {
                                View view = carViews.get(mCurPagerIndex);
                                CarViewHolder holder = (CarViewHolder) view.getTag();

                                final int count = details.size();
                                int fajin = 0;
                                int koufen = 0;
                                // Values that are not numbers are skipped in the sums. For
                                // example, money values "200", "abc" and "50" give fajin = 250.
                                for (int i = 0; i < count; i++) {
                                    IllegalDetail detail = details.get(i);
                                    LogUtil.i(TAG, "\ufffd\ufffd\ufffd\ufffd" + detail.money
                                            + "\ufffd\ufffd \ufffd\u06f7\u05a3\ufffd" + detail.score);
                                    try {
                                        fajin += Integer.valueOf(detail.money.trim());
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        koufen += Integer.valueOf(detail.score.trim());
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                holder.tv_fk_total.setText(String.valueOf(fajin));
                                holder.tv_kf_total.setText(String.valueOf(koufen));
                                // A new adapter is needed because IllegalAdapter keeps the list
                                // that existed when it was constructed.
                                mIllegalPagerAdapter = new IllegalAdapter();
                                illegal_view_pager.setAdapter(mIllegalPagerAdapter);
                            } else {
                                rl_loading.setVisibility(View.VISIBLE);
                                tv_empty.setVisibility(View.VISIBLE);
                            }
                        }
                    }.execute();
                }
            }
        }
    };

    /**
     * 车辆显示Adapter
     */
    private class CarAdapter extends PagerAdapter {

        /**
         * The cards this adapter was made with, so that replacing carViews does not change a
         * pager until a new adapter is set.
         */
        private final List<View> views = carViews;

        @Override
        public int getCount() {
            LogUtil.d(TAG, "Car count -> " + views.size());
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Each page's object is the view itself, as returned by instantiateItem.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // An out-of-range position is clamped to the last page. For example, with 3 views,
            // position 5 removes views.get(2).
            if (position >= getCount())
                position = getCount() - 1;
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The totals are reset to 0 each time a card is attached. Only postLoad for the
            // selected car fills them in again.
            View v = views.get(position);
            CarViewHolder holder = (CarViewHolder) v.getTag();

            holder.tv_fk_total.setText("0");
            holder.tv_kf_total.setText("0");
            container.addView(v);
            return v;
        }

    }

    /**
     * 违章显示Adapter
     */
    private class IllegalAdapter extends PagerAdapter {

        /**
         * The pages this adapter was made with; illegalViews is replaced while it is still set.
         */
        private final List<View> views = illegalViews;

        @Override
        public int getCount() {
            LogUtil.d(TAG, "Illegal count -> " + views.size());
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (position >= getCount())
                position = getCount() - 1;
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Record pages have no per-attach state, so the built view is attached as it is.
            View v = views.get(position);
            container.addView(v);
            return v;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_add:
            // Adding a car opens the query screen and closes this one. The cars are read again
            // when this screen is next created.
            startActivity(IllegalQueryActivity.class);
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult");
        // Only a true "result" extra reloads the cars; a missing extra counts as false.
        if (data != null) {
            boolean result = data.getBooleanExtra("result", false);
            LogUtil.i(TAG, "onActivityResult:" + result);
            if (result) {
                loadCars();
            }
        }
    }

    @Override
    protected int getLeftImgResId() {
        return R.drawable.btn_list;
    }

    @Override
    protected boolean hasLeftImg() {
        return true;
    }

    @Override
    protected void onLeftImgClick(View v) {
        // The left list button simply closes this screen.
        finish();
    }

    @Override
    protected int getRightImgResId() {
        return R.drawable.btn_refresh;
    }

    @Override
    protected boolean hasRightImg() {
        return true;
    }

    @Override
    protected void onRightImgClick(View v) {
        // Refresh reloads only the selected car, with the same flags as the first load, once the
        // cars have loaded.
        if (mCurPagerIndex < mCars.size()) {
            new LoadIllegalInfo(context, mCars.get(mCurPagerIndex), mCurPagerIndex, true,
                    true, mIllegalListener).execute();
        }
    }
}
