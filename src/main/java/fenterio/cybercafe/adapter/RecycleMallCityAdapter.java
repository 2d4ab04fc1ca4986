/*
 * Shows one level of a province, city or district picker. The constructor casts the untyped data
 * to the array that matches type and caches its length, and each bind writes the entry's name into
 * the row. Taps on a row's ll_city container are forwarded to an OnItemClickListener with the
 * bound position. The listener has to be set before rows are bound, because onBindViewHolder only
 * attaches a click handler when one is present.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.City;
import fenterio.cybercafe.model.District;
import fenterio.cybercafe.model.Province;

public class RecycleMallCityAdapter extends RecyclerView.Adapter<RecycleMallCityAdapter.VH> {

    /**
     * Holds the row's clickable container and its name label, looked up once for each inflated
     * row.
     */
    static class VH extends RecyclerView.ViewHolder{
        LinearLayout ll_city;
        TextView tv_city_name;

        public VH(View itemView) {
            super(itemView);
            ll_city = (LinearLayout) itemView.findViewById(R.id.ll_city);
            tv_city_name = (TextView) itemView.findViewById(R.id.tv_city_name);
        }
    }

    /**
     * Values of type. They decide which array the constructor fills and which one onBindViewHolder
     * reads.
     */
    private final int PROVINCE = 1;
    private final int CITY = 2;
    private final int DISTRICT = 3;

    private Context context;
    private Province[] provinces;
    private City[] cities;
    private District[] districts;

    private int type;
    /**
     * Stays 0 for a type other than 1, 2 or 3, so the list shows no rows and no bind reads an
     * unset array.
     */
    private int size = 0;

    private OnItemClickListener listener;
    public interface OnItemClickListener{
        void onItemClickListener(View v, int position);
    }

    public RecycleMallCityAdapter(Context context, Object data, int type) {
        this.context = context;
        this.type = type;

        switch (type){
            case PROVINCE:
                this.provinces = (Province[]) data;
                this.size = provinces.length;
                break;
            case CITY:
                this.cities = (City[]) data;
                // A null city or district array yields 0 rows instead of failing on length.
                this.size = (cities != null) ? cities.length : 0;
                break;
            case DISTRICT:
                this.districts = (District[]) data;
                this.size = (districts != null) ? districts.length : 0;
                break;
            default:
                break;
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.mall_city_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        switch (type){
            case PROVINCE:
                holder.tv_city_name.setText(provinces[position].getName());
                break;
            case CITY:
                holder.tv_city_name.setText(cities[position].getName());
                break;
            case DISTRICT:
                holder.tv_city_name.setText(districts[position].getName());
                break;
            default:
                break;
        }
        //传回点击监听
        if (listener != null){
            holder.ll_city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time. After inserts or removals without
                    // a rebind, it can differ from the row's current adapter position.
                    listener.onItemClickListener(v, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return size;
    }

    /**
     * setOnItemClickListener and setListener write the same field, so either one can be used.
     * Neither rebinds rows that are already shown.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    public OnItemClickListener getListener() {
        return listener;
    }
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
