/*
 * Shows one product's details: a rotating image banner, name, price, shipping fee, stock, colors,
 * sizes, number and category. Every value comes from a GoodDetail passed in the arguments under
 * "good" and is read once when the view is built. Tapping a banner image opens a photo viewer on
 * the same image list, at the tapped position.
 */
package com.fenrimex.team.breathe.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.bean.GoodDetail;
import com.fenrimex.team.breathe.utils.ArrayToString;
import com.fenrimex.team.breathe.view.NetworkImageHolderView;
import com.fenrimex.team.breathe.view.PhotoPop;

import java.util.ArrayList;
import java.util.List;

public class GoodDetailFragment extends Fragment {

    @BindView(R.id.banner)
    ConvenientBanner banner;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.price)
    TextView price;

    @BindView(R.id.save)
    TextView save;

    @BindView(R.id.sale)
    TextView sale;

    @BindView(R.id.good_color)
    TextView goodColor;

    @BindView(R.id.good_size)
    TextView goodSize;

    @BindView(R.id.good_sn)
    TextView goodSn;

    @BindView(R.id.good_category)
    TextView goodCategory;


    /**
     * Image URLs for the banner. onCreateView replaces this list with the record's goods_img list,
     * and the same list is handed to the photo viewer.
     */
    private List<String> imgs = new ArrayList<>();
    private GoodDetail data;
    /**
     * Attribute names gathered from the record's colors and sizes, then joined into one string by
     * ArrayToString.listToString.
     */
    private List<String> colorlist=new ArrayList<>();
    private List<String> sizelist=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_good_detail, null);
        ButterKnife.bind(this, view);
        // The arguments must hold a GoodDetail under "good". Without it data is null and the field
        // reads below fail.
        data = (GoodDetail) getArguments().getSerializable("good");
        imgs = data.goods_img;
        name.setText(data.goods_name);
        // Unit and price are joined with no separator, so unit "$" and price "12" show as "$12".
        price.setText(data.goods_unit + data.sell_price);
        // Each label is text from the app resources followed directly by its value, here the
        // shipping-fee label and then shipping_fee.
        save.setText(SampleApplicationContext.context.getText(R.string.shangpin_youfei) + data.shipping_fee);
        sale.setText(SampleApplicationContext.context.getText(R.string.shangpin_kucun) + data.inventory_total);
        // Attribute names are collected and shown as one string. Color and size are handled the
        // same way; a rebuilt view starts from empty lists.
        colorlist.clear();
        sizelist.clear();
        for (GoodDetail.Color  color: data.color){
            colorlist.add(color.attr_name);
        }
        goodColor.setText(ArrayToString.listToString(colorlist));
        for (GoodDetail.Size  size: data.size){
            sizelist.add(size.attr_name);
        }
        goodSize.setText(ArrayToString.listToString(sizelist));
        goodSn.setText(data.goods_sn);
        goodCategory.setText(data.goods_style);
        // NetworkImageHolderView builds the banner pages from the image list. The banner has a
        // page indicator made of two drawables and turns to the next page every 3000 ms.
        banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, imgs).setPageIndicator(new int[]{R.mipmap.dot_light, R.mipmap.dot_white}).startTurning(3000);

        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The cast requires goods_img to be an ArrayList at run time.
                PhotoPop.showPhoto(getActivity(), position, (ArrayList<String>) imgs);
            }
        });
        return view;
    }
}
