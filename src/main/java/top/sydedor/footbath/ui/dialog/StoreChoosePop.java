/*
 * Bottom popup for picking a store in two steps: the area list on the left drives the store list
 * on the right. The Builder gathers the context, areas, listener and button colors. The private
 * constructor inflates pop_store_choose, fills the area list and shows the first area's stores.
 * mStores mirrors the right-hand adapter row for row, so a checked position maps straight to a
 * Store. Confirm reports the checked store and then dismisses, while cancel only dismisses.
 */
package top.sydedor.footbath.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.pojo.Area;
import top.sydedor.footbath.model.pojo.Store;

/**
 * 底部弹出的店铺选择：左边选区域，右边选该区域的店铺，确定后回调 onPickCompleted(storeId, storeName)。
 */
public class StoreChoosePop extends PopupWindow implements View.OnClickListener {

    public interface OnPickedListener {
        void onPickCompleted(int storeId, String storeName);
    }

    public Button cancelBtn;
    public Button confirmBtn;

    /**
     * Must be non-null and hold at least one area. The constructor loops over it and calls
     * showStores(0), which reads element 0 without a check.
     */
    private List<Area> mAreas;
    private OnPickedListener mListener;
    private ListView mLvStore;
    private ArrayAdapter<String> mStoreAdapter;
    /**
     * Store objects behind the right-hand list, in the same order as mStoreAdapter's names.
     * showStores rebuilds both together.
     */
    private List<Store> mStores = new ArrayList<>();

    private StoreChoosePop(Builder builder) {
        // Focusable popup (last argument true), inflated with no parent, full width and as tall as
        // its content.
        super(LayoutInflater.from(builder.context).inflate(R.layout.pop_store_choose, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mAreas = builder.areas;
        mListener = builder.listener;
        View view = getContentView();
        cancelBtn = view.findViewById(R.id.btn_cancel);
        confirmBtn = view.findViewById(R.id.btn_confirm);
        cancelBtn.setTextColor(builder.colorCancel);
        confirmBtn.setTextColor(builder.colorConfirm);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        List<String> areaNames = new ArrayList<>();
        for (Area area : mAreas) {
            areaNames.add(area.getArea());
        }
        ListView lvArea = view.findViewById(R.id.lv_area);
        lvArea.setAdapter(new ArrayAdapter<>(builder.context, android.R.layout.simple_list_item_single_choice, areaNames));
        mLvStore = view.findViewById(R.id.lv_store);
        mStoreAdapter = new ArrayAdapter<>(builder.context, android.R.layout.simple_list_item_single_choice);
        mLvStore.setAdapter(mStoreAdapter);
        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                showStores(position);
            }
        });
        // The popup opens with the first area checked and that area's stores already listed.
        lvArea.setItemChecked(0, true);
        showStores(0);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /** 右边换成第 position 个区域的店铺，默认选中第一家 */
    private void showStores(int position) {
        mStores.clear();
        // A null store list is treated as empty, which leaves the right column blank with no
        // checked row.
        List<Store> stores = mAreas.get(position).getStoreDtos();
        if (stores != null) {
            mStores.addAll(stores);
        }
        mStoreAdapter.clear();
        for (Store store : mStores) {
            mStoreAdapter.add(store.getName());
        }
        // Clears the previous area's check so that an old position cannot point into the new list.
        mLvStore.clearChoices();
        if (!mStores.isEmpty()) {
            mLvStore.setItemChecked(0, true);
        }
    }

    public void showPopWin(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmBtn) {
            int position = mLvStore.getCheckedItemPosition();
            // Skips the callback when no row is checked, as with an area that has no stores, or
            // when the index is past the current stores. The popup still closes in either case.
            if (position != ListView.INVALID_POSITION && position < mStores.size()) {
                Store store = mStores.get(position);
                mListener.onPickCompleted(store.getId(), store.getName());
            }
        }
        dismiss();
    }

    public static class Builder {
        private Context context;
        private List<Area> areas;
        private OnPickedListener listener;
        /**
         * Default text colors for the two buttons. colorCancel and colorConfirm replace them
         * before build.
         */
        private int colorCancel = 0xFF999999;
        private int colorConfirm = 0xFF303F9F;

        public Builder(Context context, List<Area> areas, OnPickedListener listener) {
            this.context = context;
            this.areas = areas;
            this.listener = listener;
        }

        public Builder colorCancel(int color) {
            colorCancel = color;
            return this;
        }

        public Builder colorConfirm(int color) {
            colorConfirm = color;
            return this;
        }

        public StoreChoosePop build() {
            return new StoreChoosePop(this);
        }
    }
}
