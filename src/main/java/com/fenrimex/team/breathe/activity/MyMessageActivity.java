/*
 * Shows a list of messages with pull-to-refresh and load-more. The first load through initData,
 * and every refresh, asks the server for page 1 with an empty time value. Each success stores the
 * stime the server returns, and each load-more sends the next page together with that stored
 * stime. The page counter and stime are shared by both request paths. Every callback ends the
 * refresh or load-more animation so the layout can take the next gesture.
 */
package com.fenrimex.team.breathe.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.adapter.MessageAdapter;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.MessageListDao;

import retrofit2.Response;

public class MyMessageActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.BGARefreshLayout)
    BGARefreshLayout bgaRefreshLayout;

    /**
     * Page last requested. initData resets it to 1, and a failed load-more steps it back.
     */
    private int page=1;
    /**
     * Server-supplied marker from the latest successful response, null until the first one.
     * Load-more passes it back unchanged.
     */
    private String stime;
    private MessageAdapter adapter;



    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadXml() {

           // ButterKnife.bind must follow setContentView so the views exist. initView and
           // registerListener read the fields it fills.
           setContentView(R.layout.activity_my_message);
           ButterKnife.bind(this);

    }

    @Override
    protected void initView() {
            // The layout needs a refresh view holder before it can draw its pull and load states.
            // This activity is its delegate for both gestures.
            bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);

            bgaRefreshLayout.setDelegate(this);
            adapter = new MessageAdapter(this);
            recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {

        page = 1;
        ApiServiceSupport.getInstance().getUserAction().messageList("1",page,"").enqueue(new WrapperCallback<MessageListDao>() {
            @Override
            public void onHttpFailed(String message) {
                bgaRefreshLayout.endRefreshing();
                showFailedToast(message);

            }

            @Override
            public void onSuccess(MessageListDao messageListDao, Response response) {
                bgaRefreshLayout.endRefreshing();
                // Page 1's list goes to adapter.adData, while later pages go to loadData in the
                // load-more path.
                adapter.adData(messageListDao.getEntity().list);
                adapter.notifyDataSetChanged();
                stime = messageListDao.getEntity().stime;
            }

            @Override
            public void onFailed(String message) {
                showFailedToast(message);
                bgaRefreshLayout.endRefreshing();
            }

            @Override
            public void onNoMoreDatas(String message) {
                showFailedToast(message);
                bgaRefreshLayout.endRefreshing();
            }
        });
    }


    @Override
    protected void registerListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


       @Override
       public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {


           // Refresh reuses initData, so it resets page to 1 and sends an empty string instead of
           // the stored stime. For example, after pages 1 to 3 are loaded, a refresh asks for page
           // 1 again.
           initData();
        }


        @Override
        public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

                // page is taken back when no page comes, so the next load-more asks for the same
                // page again.
                page++;
                ApiServiceSupport.getInstance().getUserAction().messageList("1",page,stime).enqueue(new WrapperCallback<MessageListDao>() {
                    @Override
                    public void onHttpFailed(String message) {
                        page--;
                        bgaRefreshLayout.endLoadingMore();
                        showFailedToast(message);

                    }

                    @Override
                    public void onSuccess(MessageListDao messageListDao, Response response) {
                        bgaRefreshLayout.endLoadingMore();
                        adapter.loadData(messageListDao.getEntity().list);
                        // stime advances only on success, so a failed load-more retries with the
                        // same marker as well as the same page.
                        stime = messageListDao.getEntity().stime;

                    }

                    @Override
                    public void onFailed(String message) {
                        page--;
                        showFailedToast(message);
                        bgaRefreshLayout.endLoadingMore();
                    }

                    @Override
                    public void onNoMoreDatas(String message) {
                        page--;
                        showFailedToast(message);
                        bgaRefreshLayout.endLoadingMore();
                    }
                });

                // Returning true keeps the loading-more view up. Each of the four callbacks above
                // calls endLoadingMore to close it.
                return true;
    }
}
