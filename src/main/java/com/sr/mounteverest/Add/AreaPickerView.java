/*
 * Shows a bottom-anchored dialog with three ListViews for picking a province, then a city, then a
 * district from a tree of AddressBean nodes. Three index fields hold the current choice. Each
 * click updates them and clears the levels below, then refresh() derives the city and district
 * lists from those indices and pushes them into three NameAdapter instances. A finished pick goes
 * through select(), which passes the indices to the callback and dismisses. setSelect can run
 * before or after onCreate; before it, only the indices are stored, and onCreate's final refresh()
 * shows them.
 */
package com.sr.mounteverest.Add;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sr.mounteverest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择对话框：三列依次为省、市、区。选了区（或所选的市下面没有区）就回调所选的下标并关闭，
 * 回调的是 {省, 市, 区} 三个下标，没有区时是 {省, 市} 两个
 */
public class AreaPickerView extends Dialog {

    private List<AddressBean> addressBeans;
    private AreaPickerViewCallback areaPickerViewCallback;

    /**
     * -1 means nothing is chosen at that level; refresh() also treats any index outside its list
     * as unchosen.
     */
    private int provinceSelected = -1;
    private int citySelected = -1;
    private int areaSelected = -1;

    private NameAdapter provinceAdapter;
    private NameAdapter cityAdapter;
    private NameAdapter areaAdapter;
    private ListView provinceList;
    private ListView cityList;
    private ListView areaList;

    public AreaPickerView(Context context, int themeResId, List<AddressBean> addressBeans) {
        super(context, themeResId);
        this.addressBeans = addressBeans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_area_picker);
        // Anchors the dialog to the screen bottom at full width, with the height following the
        // content.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        findViewById(R.id.area_picker_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        provinceList = (ListView) findViewById(R.id.area_picker_province);
        cityList = (ListView) findViewById(R.id.area_picker_city);
        areaList = (ListView) findViewById(R.id.area_picker_area);
        provinceAdapter = new NameAdapter();
        cityAdapter = new NameAdapter();
        areaAdapter = new NameAdapter();
        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter);
        areaList.setAdapter(areaAdapter);
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a province clears city and district, so refresh() shows the new
                // province's cities and an empty district column.
                provinceSelected = position;
                citySelected = -1;
                areaSelected = -1;
                refresh();
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                citySelected = position;
                areaSelected = -1;
                refresh();
                // Reads the tapped city's children directly. provinceSelected is valid here
                // because refresh() only fills the city column when the province index is in
                // range.
                List<AddressBean> areas = addressBeans.get(provinceSelected).getChildren().get(position).getChildren();
                // For example, with province 2 and a city 0 that has no districts, the callback
                // gets {2, 0} and the dialog closes.
                if (areas == null || areas.isEmpty()) {
                    // 这个市下面没有区，选到市为止
                    select(provinceSelected, citySelected);
                }
            }
        });
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a district always ends the pick with all three indices.
                areaSelected = position;
                refresh();
                select(provinceSelected, citySelected, areaSelected);
            }
        });
        refresh();
    }

    /**
     * Varargs let one path send either {province, city} or {province, city, district}. The dialog
     * is dismissed even when no callback is set.
     */
    private void select(int... selected) {
        if (areaPickerViewCallback != null) {
            areaPickerViewCallback.callback(selected);
        }
        dismiss();
    }

    /**
     * 打开前设置已选的下标（上次回调的结果），为 null 时什么都没选
     */
    public void setSelect(int[] selected) {
        // Resets first, so null or an array shorter than two leaves nothing chosen. For example,
        // {3} is ignored entirely, while {3, 1} selects province 3 and city 1.
        provinceSelected = -1;
        citySelected = -1;
        areaSelected = -1;
        if (selected != null && selected.length > 1) {
            provinceSelected = selected[0];
            citySelected = selected[1];
            if (selected.length > 2) {
                areaSelected = selected[2];
            }
        }
        // provinceAdapter stays null until onCreate has run, and refresh() uses the adapters.
        // Before that point only the fields are stored, and onCreate's own refresh() applies them.
        if (provinceAdapter != null) {
            refresh();
        }
    }

    /**
     * 按选中的省、市刷新三列
     */
    private void refresh() {
        List<AddressBean> cities = null;
        List<AddressBean> areas = null;
        // The bounds checks make an out-of-range province or city index produce an empty column
        // below it rather than an index lookup.
        if (addressBeans != null && provinceSelected >= 0 && provinceSelected < addressBeans.size()) {
            cities = addressBeans.get(provinceSelected).getChildren();
            if (cities != null && citySelected >= 0 && citySelected < cities.size()) {
                areas = cities.get(citySelected).getChildren();
            }
        }
        // Each column is replaced wholesale; setData turns a null list into an empty column.
        provinceAdapter.setData(addressBeans, provinceSelected);
        cityAdapter.setData(cities, citySelected);
        areaAdapter.setData(areas, areaSelected);
        // Scrolls each column to its chosen row so that a preset choice is visible when the dialog
        // opens.
        if (provinceSelected >= 0) {
            provinceList.setSelection(provinceSelected);
        }
        if (citySelected >= 0) {
            cityList.setSelection(citySelected);
        }
        if (areaSelected >= 0) {
            areaList.setSelection(areaSelected);
        }
    }

    public void setAreaPickerViewCallback(AreaPickerViewCallback areaPickerViewCallback) {
        this.areaPickerViewCallback = areaPickerViewCallback;
    }

    /**
     * Receives two or three indices into the nested children lists, in the same order setSelect
     * reads them, so a caller can pass the result back in.
     */
    public interface AreaPickerViewCallback {
        /**
         * @param value 所选的省、市、区在各自列表中的下标
         */
        void callback(int... value);
    }

    /**
     * 一列地名，选中的标红
     */
    private class NameAdapter extends BaseAdapter {

        /**
         * Starts empty so getCount works before the first setData. selected is the row drawn in
         * the highlight colour, and -1 means no row is highlighted.
         */
        private List<AddressBean> data = new ArrayList<>();
        private int selected = -1;

        void setData(List<AddressBean> data, int selected) {
            this.data = data == null ? new ArrayList<AddressBean>() : data;
            this.selected = selected;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public AddressBean getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given; the item layout's root must be a TextView
            // for both casts.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_picker, parent, false);
            }
            textView.setText(data.get(position).getArea_name());
            textView.setTextColor(position == selected ? Color.parseColor("#DA251D") : Color.parseColor("#333333"));
            return textView;
        }
    }
}
