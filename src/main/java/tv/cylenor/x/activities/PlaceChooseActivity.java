/*
 * Lets the user pick a province and then a city from place data parsed locally, sends the choice
 * to the server and returns it to the caller. A province click copies that province's cities into
 * the second list and records its index. A city click reads both indexes back out of provinces and
 * calls modifyLocation. On success the result is RESULT_OK with province and city extras. On any
 * failure a message is shown, the result is set to RESULT_CANCELED, and the screen finishes.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import tv.cylenor.x.R;
import tv.cylenor.x.http.HttpApi;
import tv.cylenor.x.http.NodataJsonHttpResponseHandler;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;
import tv.cylenor.x.util.place.CityUnit;
import tv.cylenor.x.util.place.PlacePraser;
import tv.cylenor.x.util.place.Province;
import tv.cylenor.x.views.TopActionBarView;
import tv.cylenor.x.views.TopActionBarView.ActionbarViewListener;

public class PlaceChooseActivity extends BaseActivity implements IConstants {
	
private ProvinceAdapter provinceAdapter;
    
    TopActionBarView topActionBarView;
    
    ListView provinceListView;
    ListView universityListView;
    
    List<Province> provinces;
    UniversityAdapter universityAdapter;
    
    /**
     * Index into provinces of the last clicked province, -1 until then. The city list stays empty
     * until a province is clicked, so a city click always finds a valid index here.
     */
    int selectedProvinceIndex = -1;
    int selectedCityIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        ButterKnife.inject(this);
        
        topActionBarView.setmListener(new ActionbarViewListener() {
			
			@Override
			public void onRightActionClicked() {
			}
			
			@Override
			public void onNextFinishClicked() {
			}
			
			@Override
			public void onFinishEditClicked() {
			}
			
			@Override
			public void onBackClicked() {
				finish();
			}
		});
        
        // Must run before ProvinceAdapter is built, because the adapter takes its list from this
        // field when it is constructed.
        provinces = PlacePraser.prasePlace(this);
        
        provinceAdapter = new ProvinceAdapter(this);
        provinceListView.setAdapter(provinceAdapter);
        provinceAdapter.notifyDataSetChanged();
        
        // The city adapter owns this fresh list. resetData refills it by copying, so clearing it
        // never empties a province's own city list.
        universityAdapter = new UniversityAdapter(this, new ArrayList<CityUnit>());
        universityListView.setAdapter(universityAdapter);
        universityAdapter.notifyDataSetChanged();

        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Replaces the city rows with this province's cities. An earlier city index stays
                // as it is until the next city click overwrites it.
                universityAdapter.resetData(provinces.get(position).getCity());
                selectedProvinceIndex = position;
                // Marks the clicked province row as selected on a later pass of the main message
                // loop, not during the click dispatch.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        view.setSelected(true);
                    }
                });
            }
        });

        universityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setSelected(true);
                selectedCityIndex = position;
                // Both values are final so the response callbacks below can put them into the
                // result intent.
                final String city = provinces.get(selectedProvinceIndex).getCity().get(selectedCityIndex).getValue();
                final String pro = provinces.get(selectedProvinceIndex).getProvince();
                HttpApi.modifyLocation(PlaceChooseActivity.this, pro, city, new NodataJsonHttpResponseHandler() {
                    @Override
                    public void onLogicSuccess(String responseString) {
                        AppUtil.showToast(PlaceChooseActivity.this, "修改成功");
                        // This intent serves only as result data for setResult; its target class
                        // is not started here.
                        Intent intent = new Intent(PlaceChooseActivity.this, InfoEditActivity.class);
                        intent.putExtra("province", pro);
                        intent.putExtra("city", city);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onLogicFail(int statusCode, String code, String rawJsonResponse, String msg) {
                        AppUtil.showToast(PlaceChooseActivity.this, "修改所在地信息失败");
                        Log.e("cylenor", "修改所在地信息失败:" + rawJsonResponse);
                        setResult(RESULT_CANCELED);
                        finish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                        AppUtil.showToast(PlaceChooseActivity.this, "请求修改失败");
                        Log.e("cylenor", "请求修改失败:" + responseString);
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
            }
        });
        
    }
    
    class ProvinceAdapter extends BaseAdapter{
    	
    	private List<Province> provinces;
    	private LayoutInflater inflater;
    	
    	/**
    	 * Holds the activity's provinces list itself, so rows show that list as it is when getView
    	 * runs.
    	 */
    	ProvinceAdapter(PlaceChooseActivity activity){
    		provinces = activity.provinces;
    		inflater = LayoutInflater.from(activity);
    	}
    	
        @Override
        public int getCount() {
            return provinces.size();
        }

        @Override
        public Province getItem(int i) {
            return provinces.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
             // A new row is inflated on every call; the recycled view passed in is not reused.
             view = inflater.inflate(R.layout.layout_select_address_item,viewGroup, false);
             Province province = provinces.get(i);
             ((TextView)view.findViewById(R.id.item_select_address_text)).setText(province.getProvince());
            return view;
        }
    }

    class UniversityAdapter extends BaseAdapter{
    	private List<CityUnit> cities;
    	private LayoutInflater inflater;

        UniversityAdapter(PlaceChooseActivity activity, List<CityUnit> list){
        	cities = list;
        	inflater = LayoutInflater.from(activity);
        }
        
        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public CityUnit getItem(int i) {
            return cities.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
        	view = inflater.inflate(R.layout.item_simple1,viewGroup, false);
            CityUnit city = cities.get(i);
            ((TextView)view.findViewById(R.id.item_select_address_text)).setText(city.getValue());
            return view;
        }
        
        /**
         * Clears, then copies. The argument must not be this adapter's own list, or clear would
         * empty it before addAll.
         */
        public void resetData(List<CityUnit> cities) {
            this.cities.clear();
            this.cities.addAll(cities);
            this.notifyDataSetChanged();
        }
        
    }
}
