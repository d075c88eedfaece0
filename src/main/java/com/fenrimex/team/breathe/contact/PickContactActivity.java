/*
 * Shows the device's phone contacts in a letter-indexed list, lets the user toggle entries and
 * sends the chosen numbers in one request. initData starts an asynchronous contacts query through
 * loadDatas and creates the adapter. MyAsyncQueryHandler then keeps one number per contact,
 * converts the rows through getDatas and fills the adapter. Each click flips an entry's chosen
 * flag, and initChoose shows the send button only while some entry is chosen; pressing it runs
 * sendMessage.
 */
package com.fenrimex.team.breathe.contact;

import android.app.Dialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.SendMessageDao;
import com.fenrimex.team.breathe.bean.TongXunLu;
import com.fenrimex.team.breathe.utils.ArrayToString;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

import retrofit2.Response;

/*
* 自定义通讯录联系人显示界面
* */
public class PickContactActivity extends BaseActivity {
    @BindView(R.id.common_back)
    ImageView commonBack;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.common_right)
    TextView commonRight;
    private List<TongXunLu> datas;
    /**
     * Keyed by contact id; once a contact is present here, its further phone rows are skipped.
     * Rebuilt on each completed query.
     */
    private Map<Integer, TongXunLu> contactIdMap = null;
    private AsyncQueryHandler asyncQueryHandler;
    private ContactAdapter mAdapter;
    /**
     * Items shown by the adapter and scanned by initChoose; replaced when the contacts query
     * completes.
     */
    List<UserEntity> contants = new ArrayList<>();
    /**
     * Progress dialog built in initView and shown for the duration of each sendMessage request.
     */
    private Dialog dialog;



    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_pick_contact);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        commonTitle.setText(getString(R.string.tongxunlu));
        commonRight.setText(getString(R.string.send));
        // Hidden until initChoose finds at least one chosen entry.
        commonRight.setVisibility(View.GONE);
        dialog = ProgressDialogHandle.getProgressDialog(PickContactActivity.this, null);
    }

    @Override
    protected void initData() {
        IndexableLayout indexableLayout = (IndexableLayout) findViewById(R.id.indexableLayout);
        // This only starts the query. The handler delivers onQueryComplete through the main
        // thread's message queue after initData returns, so mAdapter is assigned by then.
        loadDatas();
        mAdapter = new ContactAdapter(this);
        indexableLayout.setAdapter(mAdapter);

        // 设置显示字母的TextView
        indexableLayout.setOverlayStyle_MaterialDesign(Color.RED);

        // 设置排序模式
        indexableLayout.setCompareMode(IndexableLayout.MODE_ALL_LETTERS);
        mAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<UserEntity>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, UserEntity entity) {
                // Toggles selection; notifyDataSetChanged redraws every row so the new state
                // shows, and initChoose then updates the send button.
                if (entity.is_choose()) {
                    entity.setIs_choose(false);
                } else {
                    entity.setIs_choose(true);
                }
                mAdapter.notifyDataSetChanged();
                initChoose();

            }
        });
    }

    @Override
    protected void getIntentData(Bundle bundle) {

    }

    @Override
    protected void registerListener() {
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Every callback dismisses the progress dialog. On success, a non-empty entity list means some
     * messages were not sent, so the screen stays open with an error toast; otherwise it shows the
     * server message and finishes.
     */
    private void sendMessage(String phoneNumbers) {
        dialog.show();
        ApiServiceSupport.getInstance().getUserAction().sendMessage(phoneNumbers).enqueue(new WrapperCallback<SendMessageDao>() {
            @Override
            public void onHttpFailed(String msg) {
                    dialog.dismiss();
                    showFailedToast(msg);

            }

            @Override
            public void onSuccess(SendMessageDao result, Response response) {
                dialog.dismiss();
                    if (result.getEntity().size() != 0) {
                        showFailedToast("有未成功发送的短信");
                    } else {
                        showSuccessToast(result.msg);
                        finish();
                    }
                }

            @Override
            public void onFailed(String msg) {
                dialog.dismiss();
                showFailedToast(msg);
            }
        });
    }

    /**
     * Queries all phone rows on a background handler, ordered by sort_key with localized
     * collation; that order decides which row of a contact is kept as its number.
     */
    public void loadDatas() {

        //创建一个句柄来操作数据
        asyncQueryHandler = new MyAsyncQueryHandler(getContentResolver());
        //获取ContentProvider中URI的地址
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // onQueryComplete reads columns by index, so this order must stay: 1 name, 2 number, 3
        // sort_key, 4 contact id, 5 photo id, 6 lookup key.
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                "sort_key",
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,

        };
        //按照sort_key升序查詢
        asyncQueryHandler.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
    }

    //异步查询联系人
    private class MyAsyncQueryHandler extends AsyncQueryHandler {


        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);

        }

        /**
         * 查询结束的回调函数
         */
        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // A null or empty cursor leaves datas and the adapter unchanged, but the cursor is
            // still closed below.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                contactIdMap = new HashMap<Integer, TongXunLu>();
                datas = new ArrayList<TongXunLu>();
                cursor.moveToFirst();//游标移动到第一项

                ArrayList<String> names = new ArrayList<String>();
                ArrayList<String> mobile = new ArrayList<String>();
                for (int i = 0; i < cursor.getCount(); i++) {

                    // Rows are read in sort order; if contact id 7 appears on rows 3 and 5, only
                    // row 3 becomes a TongXunLu and row 5 is skipped.
                    cursor.moveToPosition(i);
                    //获取字段的值
                    String name = cursor.getString(1);
                    //号码去除首尾空格
                    String number = cursor.getString(2).trim();
                    String sortKey = cursor.getString(3);
                    int contactId = cursor.getInt(4);
                    Long photoId = cursor.getLong(5);
                    String lookUpKey = cursor.getString(6);

                    //同一联系人只取第一个号码
                    if (!contactIdMap.containsKey(contactId)) {
                        //创建联系人对象
                        TongXunLu contact = new TongXunLu();
                        contact.setDesplayName(name);
                        contact.setPhoneNum(number.trim());
                        contact.setSortKey(sortKey);
                        contact.setPhotoId(photoId);
                        contact.setLookUpKey(lookUpKey);
                        datas.add(contact);//添加到集合当中
                        contactIdMap.put(contactId, contact);
                        names.add(name);
                        mobile.add(number);
                    }

                }
                // getDatas converts the collected contacts, and the new list replaces the
                // adapter's data.
                if (datas.size() != 0) {
                    contants = getDatas();
                    mAdapter.setDatas(contants);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            super.onQueryComplete(token, cookie, cursor);

        }

    }

    /**
     * Builds one UserEntity per entry of datas, in the same order, with all spaces removed from
     * the number, so "12 34 56" becomes "123456".
     */
    private List<UserEntity> getDatas() {
        List<UserEntity> list = new ArrayList<>();

        for (int i = 0; i < datas.size(); i++) {
            UserEntity contactEntity = new UserEntity(datas.get(i).getDesplayName(), datas.get(i).getPhoneNum().replaceAll(" ", ""));
            list.add(contactEntity);
        }

        return list;
    }

    /**
     * Collects the numbers of chosen entries each time it runs. With at least one, it shows the
     * send button and installs a new click listener that captures this call's list; with none, it
     * hides the button.
     */
    public void initChoose() {
        ArrayList<String> phone = new ArrayList<String>();
        for (UserEntity entity : contants) {
            if (entity.is_choose()) {
                phone.add(entity.getMobile());
            }
        }
        if (phone.size() != 0) {
            commonRight.setVisibility(View.VISIBLE);
            commonRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendMessage(ArrayToString.listToString2(phone));
                }
            });
        } else {
            commonRight.setVisibility(View.GONE);

        }
    }
}
