/*
 * Form for adding a delivery address: receiver, phone, province/city/district region, detail text
 * and a default switch. initContent starts a background thread that parses the asset
 * "province.json" into three parallel lists, and the region picker joins that thread before it
 * binds them. Text changes and picker choices re-run updateSubmitState, which sets the canSubmit
 * flag bound to the layout. Submit posts the fields to saveAddress, and on success returns
 * RESULT_OK, which the address list takes as a signal to reload.
 */
package com.norvador.jlbsales.briefing.ui.my;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lornelio.malt.api.model.CommonResponse;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.services.MallService;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.util.ClickGuard;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.solnorio.android.ui.BaseEnjoyActivity;
import com.leaf.library.StatusBarUtil;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.databinding.AcAddressUpdateBinding;

import com.appbase.core.account.UserInfoStore;
import com.google.gson.Gson;
import com.norvador.jlbsales.common.goods.pricing.PriceFormatter;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;

public class AddressUpdateAct extends BaseEnjoyActivity implements TextWatcher, View.OnClickListener {

    /**
     * Bound into the layout through setChecked, and updateSubmitState keeps it current.
     */
    private ObservableBoolean canSubmit = new ObservableBoolean(false);
    private AcAddressUpdateBinding binding;

    @Override
    public String getActivityTitle() {
        return "添加地址";
    }

    /**
     * Submitting needs non-empty receiver, region and detail text and a trimmed phone of at least
     * 11 characters. For example, "1380013800" with 10 characters keeps the flag false.
     */
    private void updateSubmitState() {
        String addressStr = binding.etReceiver.getText().toString().trim();
        String phoneStr = binding.phoneEdit.getText().toString().trim();
        String regionStr = binding.regionText.getText().toString().trim();
        String nameStr = binding.etDetail.getText().toString().trim();
        if (TextUtils.isEmpty(addressStr) || TextUtils.isEmpty(phoneStr) || phoneStr.length()<11|| TextUtils.isEmpty(regionStr)|| TextUtils.isEmpty(nameStr)) {
            canSubmit.set(false);
        } else {
            canSubmit.set(true);
        }
    }

    /**
     * The three lists run in parallel: cities.get(i) holds the city names of provinces.get(i), and
     * districts.get(i).get(c) holds the districts of that city.
     */
    private List<JsonBean> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>();
    /**
     * Worker that fills the three lists; showPicker joins it before reading them.
     */
    private Thread addressThread;

    /**
     * Runs on addressThread. It replaces provinces but appends to cities and districts, so it must
     * run only once for each activity.
     */
    private void loadCityData() {
        String jsonData = PriceFormatter.readAsset(this, "province.json");//获取json文件数据

        ArrayList<JsonBean> provinceBeans = parseJson(jsonData);//转成实体

        provinces = provinceBeans;

        //省--城市--区县三级 添加到集合
        for (int i = 0; i < provinceBeans.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表
            ArrayList<ArrayList<String>> districtLists = new ArrayList<>();//该省的所有区县列表

            for (int c = 0; c < provinceBeans.get(i).getCities().size(); c++) {//遍历该省份的所有城市
                String cityName = provinceBeans.get(i).getCities().get(c).getName();
                cityList.add(cityName);//添加城市

                //该城市的区县列表
                ArrayList<String> districtList = new ArrayList<>();
                districtList.addAll(provinceBeans.get(i).getCities().get(c).getAreas());

                districtLists.add(districtList);//添加该城市所有区县数据
            }


            //添加城市列表
            cities.add(cityList);

            //添加区县
            districts.add(districtLists);
        }
    }

    private String province, city, region;
    private OptionsPickerView pickerView;
    private void showPicker() {
        if (pickerView == null) {
            // The picker reports three indices, one for each level. For example, 2, 0, 1 picks
            // provinces[2], cities[2][0] and districts[2][0][1]. Each level falls back to "" when
            // its list is empty.
            OptionsPickerBuilder builder = new OptionsPickerBuilder(AddressUpdateAct.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    province = provinces.size() > 0 ?
                            provinces.get(options1).getPickerViewText() : "";
                    city = cities.size() > 0 && cities.get(options1).size() > 0 ?
                            cities.get(options1).get(options2) : "";
                    region = districts.size() > 0 && districts.get(options1).size() > 0 &&
                            districts.get(options1).get(options2).size() > 0 ?
                            districts.get(options1).get(options2).get(options3) : "";

                    // The three names are joined with no separator for display, while province,
                    // city and region stay in their own fields for the request.
                    binding.regionText.setText(province + city +  region);
                    updateSubmitState();

                }


            });
            builder.setContentTextSize(18);
            builder.isDialog(true);
            builder.setTextColorCenter(Color.parseColor("#474747"));
            builder.setDividerColor(Color.parseColor("#474747"));

            pickerView = builder.build();
            // Data is bound only once, so the lists must have finished loading first.
            try {
                // join blocks the UI thread until parsing ends. If interrupted, the interrupt flag
                // is set again and the picker is bound to whatever the lists hold at that point.
                addressThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Binding happens only on the first open, because later calls reuse pickerView.
            pickerView.setPicker(provinces, cities, districts);
        }
        pickerView.show();


    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each text edit re-checks all required fields.
        updateSubmitState();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.label_text1) {
            showPicker();
        } else if (vId == R.id.submit_text) {
            // Taps are ignored while the form is incomplete.
            if (canSubmit.get()) {
                if(ClickGuard.isFastClick())return;
                hideSoftInput();
                String addressStr = binding.etReceiver.getText().toString().trim();
                String phoneStr = binding.phoneEdit.getText().toString().trim();

                String nameStr = binding.etDetail.getText().toString().trim();

                Map<String, Object> map = new ArrayMap<>();
                // The member number comes from the stored user account and is sent with the form
                // fields. Province, city and region are the values last picked, not a re-parse of
                // the region text.
                map.put("memberNo",UserInfoStore.getInstance().getMemberNo());
                map.put("receiver", addressStr);
                map.put("contactPhone", phoneStr);
                map.put("province", province);
                map.put("city", city);
                map.put("region", region);
                map.put("detailAddress", nameStr);
                // The switch turns into the "YES"/"NO" strings that the address list also uses for
                // its default flag.
                if(binding.defaultSwitch.isChecked()){
                    map.put("defaultAddress", "YES");
                }else {
                    map.put("defaultAddress", "NO");
                }
                submitAddress(RequestBuilder.build(map));
            }
        }
    }

    /**
     * Turns a JSON array into JsonBean objects with Gson, one element at a time. Any exception is
     * printed and ends the parsing, so the result holds only the entries parsed before it, and
     * invalid JSON gives an empty list.
     */
    public ArrayList<JsonBean> parseJson(String json) {//解析
        ArrayList<JsonBean> beans = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(json);
            Gson parser = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = parser.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                beans.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, Color.WHITE);
        binding = DataBindingUtil.setContentView(this, R.layout.ac_address_update);
        binding.setChecked(canSubmit);
        binding.etReceiver.addTextChangedListener(this);
        binding.phoneEdit.addTextChangedListener(this);
        binding.etDetail.addTextChangedListener(this);
        binding.regionText.setOnClickListener(this);
        binding.submitText.setOnClickListener(this);
        binding.tvDefaultLabel.setOnClickListener(this);

        // Parsing runs off the main thread so the form appears without waiting; showPicker makes
        // up for it by joining the thread.
        addressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadCityData();
            }
        });
        addressThread.start();
    }

    private void submitAddress(RequestBody body) {
        Flowable observable = RetrofitHolder.getRetrofit().create(MallService.class).saveAddress(body)
                .subscribeOn(Schedulers.io()).compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResponse> observer = new ApiObserver<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse response) {
                        dismissLoading();
                        if (response != null && response.isSuccess()) {
                            // RESULT_OK tells the address list that started this screen to load
                            // its addresses again.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showLong(AddressUpdateAct.this, response.msgCode + " -> " + response.msgInfo);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissLoading();
                        ToastUtils.showLong(AddressUpdateAct.this, e.getLocalizedMessage());
                    }
                };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }
}
