/*
 * Loads a province, city and district hierarchy from the bundled geo.json asset once, in the
 * constructor, and serves lookups from it. Parsing fills a province array plus two maps keyed by
 * code: province code to its cities, and city code to its districts. Name-to-code lookups scan
 * these structures linearly, and the getters return the stored arrays directly. If the asset can't
 * be read, the parse step is skipped and nothing is loaded.
 */
package fenterio.cybercafe.function;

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

/**
 * 二级三级联动获取城市信息
 */
public class GetCityInfo {

    /**
     * Reading and parsing run synchronously on the calling thread during construction.
     */
    public GetCityInfo(Context context){
        this.context = context;
        BeginJsonCitisData(InitData());
    }

    private Context context;
    /**
     * 所有省
     */
    private Province[] mProvinceDatas;

    /**
     * 当前省的所有市
     */
    private City[] mCitiesDatas;

    /**
     * key - 省编码, value - 该省所有市
     */
    private Map<String, City[]> mCitiesDataMap = new HashMap<>();

    /**
     * key - 市编码, value - 该市所有区县
     */
    private Map<String, District[]> mDistrictDataMap = new HashMap<>();
    /**
     * 当前市的所有区县
     */
    private District[] mDistrictDatas;

    /**
     * @Params 省名字
     * @return 编码
     */
    public String getProCode(String proName){
        // Scans in order for an exact name match and returns the first match's code, or null when
        // no name matches.
        for (int i= 0;i<mProvinceDatas.length;i++)
        {
            if(mProvinceDatas[i].getName().equals(proName))
            {
                return mProvinceDatas[i].getCode();
            }
        }
        return null;
    }
    /**
     * @Params 省编号 市名字
     * @return 编码
     */
    public String getCityCode(String PID,String cityName){
        // Fetches the province's city array, then returns the code of the first city whose name
        // matches exactly, or null.
        City[] citys = mCitiesDataMap.get(PID);
        for(int i=0;i<citys.length;i++){
            if(citys[i].getName().equals(cityName)){
                return citys[i].getCode();
            }
        }
        return null;
    }

    public Province[] getProInfo()
    {
        return mProvinceDatas;
    }

    public City[] getCityInfo(String proCode)
    {
        // Returns null for a province code that has no cities entry.
        return mCitiesDataMap.get(proCode);
    }

    public District[] getDisInfo(String cityCode)
    {
        return mDistrictDataMap.get(cityCode);
    }

    public void BeginJsonCitisData(String result)
    {
        // Null or empty text, which InitData returns when the read fails, leaves all data unset.
        if(!TextUtils.isEmpty(result))
        {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Provinces are expected under the first element of the lang_cn array.
                JSONArray langArray  = jsonObject.getJSONArray("lang_cn");
                JSONArray provincesArray = langArray.getJSONObject(0).getJSONArray("provinces");
                //初始化省数组
                mProvinceDatas = new Province[provincesArray.length()];
                // A single holder is reused across the loop, and each stored entry is a new
                // Province copied from it, so later iterations don't change entries already
                // stored.
                Province pro = new Province("","");
                // 获取省份
                for(int i=0;i<provincesArray.length();i++){
                    JSONObject provincesObject = provincesArray.getJSONObject(i);
                    pro.setCode(provincesObject.getString("code"));
                    pro.setName(provincesObject.getString("name"));
                    mProvinceDatas[i] = new Province(pro.getCode(),pro.getName());
                    City city = new City("","");
                    //加载本省所有市
                    JSONArray citiesArray = null;
                    try{
                        // A province without a cities array keeps its array slot but gets no
                        // cities-map entry, because continue skips the put below.
                        citiesArray= provincesObject.getJSONArray("cities");
                    }
                    catch(Exception e){e.printStackTrace();continue;}
                    mCitiesDatas = new City[citiesArray.length()];
                    for(int j=0;j<citiesArray.length();j++){
                        JSONObject cityObject = citiesArray.getJSONObject(j);
                        city.setCode(cityObject.getString("code"));
                        city.setName(cityObject.getString("name"));
                        mCitiesDatas[j] = new City(city.getCode(),city.getName());
                        //获取县，区
                        JSONArray districtsArray = null;
                        try{
                            // A city without a districts array stays in its province's city array
                            // but gets no districts-map entry.
                            districtsArray = cityObject.getJSONArray("districts");
                        }
                        catch(Exception e){e.printStackTrace();continue;}
                        mDistrictDatas = new District[districtsArray.length()];
                        for(int k = 0;k<districtsArray.length();k++){
                            JSONObject districtObject = districtsArray.getJSONObject(k);
                            mDistrictDatas[k] = new District(districtObject.getString("code"),districtObject.getString("name"));
                        }
                        // Keyed by the city code set in this iteration.
                        mDistrictDataMap.put(city.getCode(),mDistrictDatas);
                    }
                    // mCitiesDatas is reassigned for each province, so the field ends up holding
                    // the last parsed province's cities, while the map keeps every province's
                    // array.
                    mCitiesDataMap.put(pro.getCode(),mCitiesDatas);
                }
            } catch (JSONException e) {
                // Any missing or malformed field stops the rest of the parse and keeps whatever
                // was loaded before it.
                e.printStackTrace();
            }
        }
    }


    /**
     * 从json文件中获取城市信息
     */
    private String InitData(){
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        InputStream is;
        try{
            is = assetManager.open("geo.json");
            // The buffer is sized by available(), and the loop appends each chunk, decoded as
            // UTF-8, until the end of the stream.
            byte[] a = new byte[is.available()];
            int length;
            while((length = is.read(a))!=-1){
                stringBuilder.append(new String(a,0,length,"utf-8"));
            }
            is.close();
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // Null tells BeginJsonCitisData that the read failed, so it loads nothing.
            return null;
        }
    }
}
