/*
 * Loads the bundled geo.json asset once, in the static initializer, into a province array and two
 * maps: province code to its cities, and city code to its districts. Lookups then chain:
 * getProCode turns a province name into a code, getCityInfo and getCityCode work from that code,
 * and getDisInfo takes a city code. Loading runs when the class is first touched, so the
 * application context from BaseUtils must already be available then.
 */
package fenterio.cybercafe.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.model.City;
import fenterio.cybercafe.model.District;
import fenterio.cybercafe.model.Province;

public class CityUtils {
    /**
     * These hold scratch data during parsing and end up pointing at the last array built. The maps
     * keep the real array for each parent.
     */
    private static City[] sCitiesDatas;
    private static Province[] sProvinceDatas;
    private Context context;

    private static final Map<String, City[]> CITY_DATA_MAP =
            new HashMap<String, City[]>();
    private static final Map<String, District[]> DISTRICT_DATA_MAP =
            new HashMap<String, District[]>();


    private static District[] sDistrictDatas;

    /**
     * Scans the provinces in order and returns the code of the first exact name match, or null
     * when no name matches.
     */
    public static String getProCode(String name) {
        String proCode = null;
        for (Province province : sProvinceDatas) {
            if (province.getName().equals(name)) {
                proCode = province.getCode();
                break;
            }
        }
        return proCode;
    }

    /**
     * proCode must be a key of CITY_DATA_MAP, meaning a province that had a cities array. The
     * result is the code of the first exact name match, or null.
     */
    public static String getCityCode(String proCode, String name) {
        City[] cities = CITY_DATA_MAP.get(proCode);
        String cityCode = null;
        for (City city : cities) {
            if (city.getName().equals(name)) {
                cityCode = city.getCode();
                break;
            }
        }
        return cityCode;
    }

    static {
        //用assets中geo.json保存的数据
        beginJsonCitiesData(initData());
    }

    public CityUtils(Context context) {
        this.context = context;
    }

    public static Province[] getProInfo() {
        return sProvinceDatas;
    }

    public static City[] getCityInfo(String proCode) {
        return CITY_DATA_MAP.get(proCode);
    }

    public static boolean hasCity(String proCode) {
        City[] cities = getCityInfo(proCode);
        // True only for a non-null, non-empty array, so a province skipped for lacking cities
        // reports false.
        return cities == null || cities.length == 0 ? false : true;
    }

    public static District[] getDisInfo(String cityCode) {
        return DISTRICT_DATA_MAP.get(cityCode);
    }

    public static boolean hasDistrict(String cityCode) {
        District[] districts = getDisInfo(cityCode);
        return districts == null || districts.length == 0 ? false: true;
    }


    /**
     * Reads only the first element of lang_cn, whose provinces each hold code, name and cities,
     * and each city holds code, name and districts. A null or empty string does nothing. A
     * JSONException stops parsing, keeping what was already stored and leaving later province
     * slots null.
     */
    public static void beginJsonCitiesData(String JsonData) {
        if (!TextUtils.isEmpty(JsonData)) {
            try {
                JSONObject jsonObject = new JSONObject(JsonData);
                JSONArray jsonCnObjectArr = jsonObject.getJSONArray("lang_cn");
                JSONObject jsonCnObject = jsonCnObjectArr.getJSONObject(0);
                JSONArray jsonProObjectArr = jsonCnObject.getJSONArray("provinces");
                sProvinceDatas = new Province[jsonProObjectArr.length()];

                // The holder is overwritten for each province, so a fresh Province is stored in
                // the array rather than the holder itself.
                Province province = new Province("", "");
                for (int i = 0; i < jsonProObjectArr.length(); i++) {
                    JSONObject mProObject = jsonProObjectArr.getJSONObject(i);
                    province.setCode(mProObject.getString("code"));
                    province.setName(mProObject.getString("name"));
                    sProvinceDatas[i] = new Province(province.getCode(), province.getName());
                    JSONArray jsonCityObjectArr;
                    City city = new City("", "");
                    try {
                        // A province without a cities array keeps its slot in sProvinceDatas but
                        // gets no CITY_DATA_MAP entry.
                        jsonCityObjectArr = mProObject.getJSONArray("cities");
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    sCitiesDatas = new City[jsonCityObjectArr.length()];
                    for (int j = 0; j < jsonCityObjectArr.length(); j++) {
                        JSONObject mCityObject = jsonCityObjectArr.getJSONObject(j);
                        city.setCode(mCityObject.getString("code"));
                        city.setName(mCityObject.getString("name"));
                        sCitiesDatas[j] = new City(city.getCode(), city.getName());
                        JSONArray jsonDistrictObjectArr;

                        try {
                            // A city without districts keeps its slot in the city array but gets
                            // no DISTRICT_DATA_MAP entry.
                            jsonDistrictObjectArr = mCityObject.getJSONArray("districts");
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        sDistrictDatas = new District[jsonDistrictObjectArr.length()];
                        for (int k = 0; k < jsonDistrictObjectArr.length(); k++) {
                            JSONObject mDistrictObject = jsonDistrictObjectArr.getJSONObject(k);
                            District districtModel =
                                    new District(mDistrictObject.getString("code"),
                                            mDistrictObject.getString("name"));
                            sDistrictDatas[k] = districtModel;
                        }
                        // city still holds the code of the city just parsed, so each district
                        // array is keyed by its own city code.
                        DISTRICT_DATA_MAP.put(city.getCode(), sDistrictDatas);
                    }
                    CITY_DATA_MAP.put(province.getCode(), sCitiesDatas);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads geo.json whole as UTF-8 into a buffer sized by available(). It returns null on
     * IOException, which beginJsonCitiesData treats as nothing to parse.
     */
    private static String initData() {

        String result = null;
        StringBuilder sb = new StringBuilder();
        AssetManager am = BaseUtils.getApplicationContext().getAssets();
        try {
            InputStream is = am.open("geo.json");
            int len = -1;
            byte[] buf = new byte[is.available()];
            while ((len = is.read(buf)) != -1)
                sb.append(new String(buf, 0, len, "utf-8"));
            is.close();
            result = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;

    }
}
