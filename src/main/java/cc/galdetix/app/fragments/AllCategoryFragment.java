/*
 * Shows one category as a list of second-level categories under a header banner image.
 * onCreateView reads the category id and page-data id from the arguments, and onActivityCreated
 * then builds the list and starts two independent requests. Both requests use the same tag. One
 * request sizes the header and loads its picture; the other replaces the shared categoryRows list
 * and refreshes the adapter. initListView must run before loadData, because both callbacks use
 * headerImageView and adapter. onDestroy cancels by tag whatever is still pending.
 */
package cc.galdetix.app.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cc.galdetix.app.R;
import cc.galdetix.app.adapters.YHBCategoryFragmentAdapter;
import cc.galdetix.app.beans.CategoryBean;
import cc.galdetix.app.beans.PageDetailInfoBean;
import cc.galdetix.app.common.BaseFragment;
import cc.galdetix.app.config.Constants;
import cc.galdetix.app.http.HttpMallHelper;
import cc.galdetix.app.http.helper.interfaces.HttpUICallback;
import cc.galdetix.app.utils.ImageLoaderHelper;
import cc.galdetix.app.utils.LocationHelper;
import cc.galdetix.app.utils.UiUtils;

import com.google.gson.Gson;
import com.http.okhttp.OkHttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AllCategoryFragment extends BaseFragment {


    private ListView listView;
    /**
     * Owned by this fragment and handed to the adapter once; later updates change this same
     * instance in place so the adapter sees them.
     */
    private ArrayList<CategoryBean.RowsBean> categoryRows = new ArrayList<>();
    private YHBCategoryFragmentAdapter adapter;
    private ImageView headerImageView;
    private String categoryId;
    private String pageDataId;

    private void loadData() {


        HttpMallHelper.getInstance().getPageDetailInfo("AllCategoryFragment", getContext(), pageDataId, LocationHelper.getInstance().getCityCode(), new HttpUICallback() {
            @Override
            public void emergency(String emergencyCode, String message) {

            }

            @Override
            public void failure(int errorCode, String message, String response) {

            }

            @Override
            public void exception(String errorMsg) {

            }

            @Override
            public void success(String result, int resultCode) {
                // The callback can arrive after the fragment has detached; the size calculation
                // below needs a live activity.
                if (getActivity() == null) {
                    return;
                }
                // Gson returns null for empty input; the resulting NullPointerException is caught
                // by the handler below, since the dereference sits inside the try.
                PageDetailInfoBean pagedetailinfobean = new Gson().fromJson(result, PageDetailInfoBean.class);
                LinearLayout.LayoutParams scrollImageLayoutParams = ((LinearLayout.LayoutParams) headerImageView.getLayoutParams());
                // Width is the screen width minus 110dp, and the height keeps a 265:90 ratio. For
                // example, a 1080px screen with 110dp at 330px gives a width of 750, and
                // 750*90/265 truncates to a height of 254.
                scrollImageLayoutParams.width = Constants.screenWidth - UiUtils.dip2px(getActivity(), 110.0F);
                scrollImageLayoutParams.height = scrollImageLayoutParams.width * 90 / 265;
                headerImageView.setLayoutParams(scrollImageLayoutParams);
                final DisplayImageOptions options = ImageLoaderHelper.getDisplayImageOptions(R.drawable.yhb_default_pic);
                try {
                    // Takes the picture of the first item in the first region. If any level is
                    // missing or empty, the header keeps its new size and no image is requested.
                    if (pagedetailinfobean.getData() != null && pagedetailinfobean.getData().getRegion() != null && !pagedetailinfobean.getData().getRegion().isEmpty() && pagedetailinfobean.getData().getRegion().get(0) != null && pagedetailinfobean.getData().getRegion().get(0).getAList() != null && pagedetailinfobean.getData().getRegion().get(0).getAList().size() > 0 && pagedetailinfobean.getData().getRegion().get(0).getAList().get(0) != null && pagedetailinfobean.getData().getRegion().get(0).getAList().get(0).getPic() != null) {
                        ImageLoader.getInstance().displayImage(pagedetailinfobean.getData().getRegion().get(0).getAList().get(0).getPic(), headerImageView, options);

                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
        HttpMallHelper.getInstance().queryLevel2CategoriesByParent("AllCategoryFragment", getActivity(), categoryId, new HttpUICallback() {
            @Override
            public void emergency(String emergencyCode, String message) {

            }

            @Override
            public void failure(int errorCode, String message, String response) {

            }

            @Override
            public void exception(String errorMsg) {

            }

            @Override
            public void success(String result, int resultCode) {
                // A null result leaves the previous rows on screen.
                if (result != null) {
                    CategoryBean categoryBean = new Gson().fromJson(result, CategoryBean.class);
                    // removeAll on itself empties the list without replacing the instance the
                    // adapter holds.
                    categoryRows.removeAll(categoryRows);
                    categoryRows.addAll(categoryBean.getRows());
                    adapter.notifyDataSetChanged();
                }

            }
        });

    }

    private void initListView() {
        // getView() is only available after onCreateView has returned, which is why this runs from
        // onActivityCreated.
        listView = (ListView) getView().findViewById(R.id.yhb_category_listview);
        listView.setDivider(null);
        adapter = new YHBCategoryFragmentAdapter(getActivity(), categoryRows);
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.yhb_fragment_category_headitem, null);
        headerImageView = ((ImageView) headView.findViewById(R.id.category_fragment_imageview));
        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListView();
        loadData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yhb_fragment_categoryt, null);
        // The argument stored under the key "AllCategoryFragment" is the category id; the one
        // under "image" is the page id used for the header.
        categoryId = getArguments().getString("AllCategoryFragment");

        pageDataId = getArguments().getString("image");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending under the tag that both loads in loadData use.
        OkHttpUtils.getInstance().cancelTag("AllCategoryFragment");
    }

}
