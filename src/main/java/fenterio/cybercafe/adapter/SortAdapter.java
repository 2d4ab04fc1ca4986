/*
 * Feeds a ListView of cities already sorted by pinyin initial. getView reuses row views and shows
 * the letter header only on the first city of each letter. It works that out by asking
 * getPositionForSection where that letter first appears. The same lookup can serve an index bar to
 * jump to a letter.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.CitySortModel;

/**
 * 按拼音首字母排好序的城市列表，每个字母的第一个城市上方显示这个字母
 */
public class SortAdapter extends BaseAdapter {
    private Context context;
    private List<CitySortModel> list;

    public SortAdapter(Context context, List<CitySortModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids have no meaning once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when the ListView offers one, but the two TextViews are looked up
        // again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_city_item, parent, false);
        }
        TextView tvCatalog = (TextView) convertView.findViewById(R.id.tv_catalog);
        TextView tvCity = (TextView) convertView.findViewById(R.id.tv_city);
        CitySortModel model = list.get(position);
        String letters = model.getSortLetters();
        // For example, in the list Anqing, Anshan, Beijing, row 0 shows the header A, row 1 hides
        // it, and row 2 shows B. The check scans from the start of the list, so each row costs
        // time in line with the list length.
        if (letters != null && position == getPositionForSection(letters.charAt(0))) {
            tvCatalog.setVisibility(View.VISIBLE);
            tvCatalog.setText(letters);
        } else {
            // GONE rather than INVISIBLE, so a row without a header takes no space for it.
            tvCatalog.setVisibility(View.GONE);
        }
        tvCity.setText(model.getCity());
        return convertView;
    }

    /**
     * 首字母为 section 的第一个城市的位置，没有时返回 -1
     */
    public int getPositionForSection(int section) {
        // The first match wins, which is why the list must be sorted for the header and the jump
        // position to agree.
        for (int i = 0; i < list.size(); i++) {
            String letters = list.get(i).getSortLetters();
            if (letters != null && letters.charAt(0) == section) {
                return i;
            }
        }
        // Returned when no city starts with that letter.
        return -1;
    }
}
