/*
 * Binds each Articles entry into an album row that shows its content text, a month and day cut
 * from its creation-time string, and up to four images. The number of comma-separated names in the
 * images field decides which image views and which grid rows are visible. A tap on the row stores
 * the article id under "articleId" in sPreferences and then calls the registered
 * OnItemClickListener with the view and position, so the listener can read that id back. The
 * listener must be set before binding, because the click handler is attached only when it is
 * non-null.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.sPreferences;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.Articles;
import fenterio.cybercafe.model.ArticlesList;

/*
    “我的相册”界面
     */
public class RecycleMyPhotoAdapter extends RecyclerView.Adapter<RecycleMyPhotoAdapter.MyViewHolder> {

    private List<Articles> items;

    /**
     * Chinese month numerals indexed by month number minus one; onBindViewHolder appends "月" when
     * showing one.
     */
    private String Month[] = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};

    private Context context;

    private OnItemClickListener listener;

    private ArticlesList articlesList;

    private sPreferences isPreferences; //发送点击状态


    public RecycleMyPhotoAdapter(Context context, List<Articles> items, ArticlesList articlesList) {

        this.context = context;
        this.items = items;
        this.articlesList = articlesList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.circle_myphoto_item, parent, false);

        // A new instance replaces the field for every created holder; the click handler reads the
        // field when it runs.
        isPreferences = new sPreferences(context);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final Articles item = items.get(position);

        holder.tv_content.setText(comFunction.decodeUnicode(item.getContent()));

        // createdTime is read at fixed positions: characters 4–5 are the month and 6–7 the day, so
        // it needs at least 8 characters with digits there. Example: "03" parses to 3, which
        // selects Month[2]. A month outside 01–12 makes the array index fail.
        String month = item.getCreatedTime().substring(4, 6);

        holder.tv_month.setText(Month[Integer.parseInt(month) - 1] + "月");

        // The day is shown as cut, so a leading zero stays, for example "05".
        String day = item.getCreatedTime().substring(6, 8);

        holder.tv_day.setText(day);

        // String.split keeps one empty element for an empty field (length 1, imgs[0] is ""). It
        // drops trailing empty parts, so "a,b," gives length 2. Length 0 occurs only when the
        // field contains nothing but commas.
        String[] imgs = item.getImages().split(",");

        Log.i("length", Integer.toString(imgs.length));

        // Zeroing the bounds drops the sizes left by a previous item in this recycled holder; the
        // next layout pass measures the views again.
        holder.img_article1.layout(0, 0, 0, 0);

        holder.img_article2.layout(0, 0, 0, 0);

        holder.img_article3.layout(0, 0, 0, 0);

        holder.img_article4.layout(0, 0, 0, 0);

        // The grid is shown again on every bind because case 0 may have hidden it for an earlier
        // item in this holder.
        holder.ll_img_num_1234.setVisibility(View.VISIBLE);


        // Holders are recycled, so each case below sets the visibility of the views it depends on
        // instead of trusting what the last item left.
        switch (imgs.length) {

            case 0:

                holder.ll_img_num_1234.setVisibility(View.GONE);

                break;

            // One image: only the first view is loaded; views two to four and the ll_img_num_34
            // row are hidden.
            case 1:

                Glide.with(context).load("http://images.example/" + imgs[0]).into(holder.img_article1);

                holder.img_article2.setVisibility(View.GONE);

                holder.img_article3.setVisibility(View.GONE);

                holder.img_article4.setVisibility(View.GONE);

                holder.ll_img_num_34.setVisibility(View.GONE);

                break;

            // Two images fill the first row; the third and fourth views and the ll_img_num_34 row
            // are hidden.
            case 2:

                Glide.with(context).load("http://images.example/" + imgs[0]).into(holder.img_article1);

                Glide.with(context).load("http://images.example/" + imgs[1]).into(holder.img_article2);

                holder.img_article2.setVisibility(View.VISIBLE);

                holder.img_article3.setVisibility(View.GONE);

                holder.img_article4.setVisibility(View.GONE);

                holder.ll_img_num_34.setVisibility(View.GONE);

                break;

            // Three images: the ll_img_num_34 row is shown with the third view visible and the
            // fourth hidden.
            case 3:

                Glide.with(context).load("http://images.example/" + imgs[0]).into(holder.img_article1);

                Glide.with(context).load("http://images.example/" + imgs[1]).into(holder.img_article2);

                Glide.with(context).load("http://images.example/" + imgs[2]).into(holder.img_article3);

                holder.img_article2.setVisibility(View.VISIBLE);

                holder.img_article4.setVisibility(View.GONE);

                holder.img_article3.setVisibility(View.VISIBLE);

                holder.ll_img_num_34.setVisibility(View.VISIBLE);

                break;

            // Four or more names: only the first four are loaded and any extra names are ignored.
            default:

                Glide.with(context).load("http://images.example/" + imgs[0]).into(holder.img_article1);

                Glide.with(context).load("http://images.example/" + imgs[1]).into(holder.img_article2);

                Glide.with(context).load("http://images.example/" + imgs[2]).into(holder.img_article3);

                Glide.with(context).load("http://images.example/" + imgs[3]).into(holder.img_article4);

                holder.img_article2.setVisibility(View.VISIBLE);

                holder.img_article3.setVisibility(View.VISIBLE);

                holder.img_article4.setVisibility(View.VISIBLE);

                holder.ll_img_num_34.setVisibility(View.VISIBLE);

                break;

        }

        // With no listener set, no click handler is attached in this bind.
        if (listener != null) {
            holder.ll_photo_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 将点击的动态id存进sPreferences
                    isPreferences.updateSp("articleId", item.getId());

                    listener.onItemClickListener(v, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(View v, int pos);
    }


    /**
     * ll_img_num_1234 wraps the whole image grid and is hidden only when there are no images.
     * ll_img_num_34 is shown only when there are three or more.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_month, tv_day, tv_content;

        private ImageView img_article1, img_article2, img_article3, img_article4;

        private LinearLayout ll_photo_item, ll_img_num_34, ll_img_num_1234;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            tv_month = (TextView) itemView.findViewById(R.id.tv_month);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            img_article1 = (ImageView) itemView.findViewById(R.id.img_article1);
            img_article2 = (ImageView) itemView.findViewById(R.id.img_article2);
            img_article3 = (ImageView) itemView.findViewById(R.id.img_article3);
            img_article4 = (ImageView) itemView.findViewById(R.id.img_article4);
            ll_photo_item = (LinearLayout) itemView.findViewById(R.id.ll_photo_item);
            ll_img_num_34 = (LinearLayout) itemView.findViewById(R.id.ll_img_num_34);
            ll_img_num_1234 = (LinearLayout) itemView.findViewById(R.id.ll_img_num_1234);

        }
    }
}
