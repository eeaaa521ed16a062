/*
 * Builds one page view per RSSItem in a shared list for a ViewPager. instantiateItem inflates the
 * news layout, fills two alternative cards with the same title, date, description and category,
 * and shows only one of them depending on whether the item has an image URL. The inflated view is
 * itself the page key, so isViewFromObject compares by identity and destroyItem removes that same
 * view. The list is held by reference, so the page count follows its current size.
 */
package com.sylenor.Adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.sylenor.Models.RSSItem;
import com.sylenor.R;

import java.util.List;

public class NewsPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<RSSItem> dataList;

    public NewsPagerAdapter(Context context, List<RSSItem> dataList) {
        this.context = context;
        this.dataList = dataList;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // The page count is read from the list on each call, so the pager sees items added to the
        // shared list only once it is told the data changed.
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly below, after
        // its fields are filled.
        View itemView = mLayoutInflater.inflate(R.layout.news_item, container, false);

        TextView tvTitle = itemView.findViewById(R.id.tvTitle);
        TextView tvDate = itemView.findViewById(R.id.tvDate);
        TextView tvDesc = itemView.findViewById(R.id.tvDesc);
        ImageView ivImage = itemView.findViewById(R.id.ivImage);
        CardView card_with_empty_image = itemView.findViewById(R.id.cardNews);
        CardView card_with_image = itemView.findViewById(R.id.cardNews1);

        TextView tvTitle1 = itemView.findViewById(R.id.tvTitle1);
        TextView tvDate1 = itemView.findViewById(R.id.tvDate1);
        TextView tvDesc1 = itemView.findViewById(R.id.tvDesc1);
        TextView tvCategory1 = itemView.findViewById(R.id.tvCategory1);
        TextView tvCategory = itemView.findViewById(R.id.tvCategory);

        final RSSItem data = dataList.get(position);

        // An empty image string, which RSSParser produces when no image link was found, selects
        // the text-only card and hides the image view; any other value shows the image card.
        if (data.image.equals("")){
            ivImage.setVisibility(View.GONE);
            card_with_empty_image.setVisibility(View.VISIBLE);
            card_with_image.setVisibility(View.GONE);
        }else{
            ivImage.setVisibility(View.VISIBLE);
            card_with_empty_image.setVisibility(View.GONE);
            card_with_image.setVisibility(View.VISIBLE);
            // Glide loads the image asynchronously into the view, so the page is added before the
            // picture arrives.
            Glide.with(context).load(data.image).into(ivImage);
        }

        tvTitle.setText(data.title);
        tvDate.setText(data.pubdate);
        // Html.fromHtml turns the feed's HTML markup into styled text instead of showing raw tags.
        tvDesc.setText(Html.fromHtml(data.description));
        tvCategory.setText(data.category);

        // Both cards get the same text so whichever one is visible is complete.
        tvTitle1.setText(data.title);
        tvDate1.setText(data.pubdate);
        tvDesc1.setText(Html.fromHtml(data.description));
        tvCategory1.setText(data.category);


        // The pager expects instantiateItem to add the view to the container itself.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned as this page's key.
        container.removeView((LinearLayout) object);
    }

}
