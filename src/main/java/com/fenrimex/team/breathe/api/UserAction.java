/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, covering login and
 * verification codes, user settings, the friend circle ("ally"), medication plans, messages, the
 * shop cart, orders and addresses. Each method maps to a POST on a path relative to the Retrofit
 * base URL. Arguments go in the query string, except in changepwd, whose @Field values go in a
 * form-encoded body. Each method returns a Call typed with the bean the response body is converted
 * into. A Retrofit instance builds the implementation, and nothing is sent until the Call is
 * executed or enqueued, for example with a WrapperCallback.
 */
package com.fenrimex.team.breathe.api;

import com.fenrimex.team.breathe.bean.AddressDao;
import com.fenrimex.team.breathe.bean.AddressListDao;
import com.fenrimex.team.breathe.bean.BnousDao;
import com.fenrimex.team.breathe.bean.CureListDao;
import com.fenrimex.team.breathe.bean.EditResultDao;
import com.fenrimex.team.breathe.bean.FriendListDao;
import com.fenrimex.team.breathe.bean.GoodDetailDao;
import com.fenrimex.team.breathe.bean.GoodListDao;
import com.fenrimex.team.breathe.bean.HealthyDetailDao;
import com.fenrimex.team.breathe.bean.LoginDao;
import com.fenrimex.team.breathe.bean.MarketDao;
import com.fenrimex.team.breathe.bean.MedicalDao;
import com.fenrimex.team.breathe.bean.MedicalListDao;
import com.fenrimex.team.breathe.bean.MessageListDao;
import com.fenrimex.team.breathe.bean.None;
import com.fenrimex.team.breathe.bean.OrderCountDao;
import com.fenrimex.team.breathe.bean.OrderDetailDao;
import com.fenrimex.team.breathe.bean.OrderListDao;
import com.fenrimex.team.breathe.bean.SendMessageDao;
import com.fenrimex.team.breathe.bean.ShopCarDao;
import com.fenrimex.team.breathe.bean.ShopCountDao;
import com.fenrimex.team.breathe.bean.SizeDao;
import com.fenrimex.team.breathe.bean.UrlDao;
import com.fenrimex.team.breathe.bean.UseDao;
import com.fenrimex.team.breathe.bean.WePay;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserAction {
    //登录
    @POST("api/ologin")
    Call<LoginDao> wxlogin(
            @Query("open_id") String open_id,
            @Query("alias") String alias,
            @Query("avatar") String avatar,
            @Query("type") String type
    );

    //发送验证码
    @POST("api/ally/send")
    Call<SendMessageDao> sendMessage(
            @Query("phone") String phone
    );



    //开关微信、邮箱通知
    @POST("api/user/off")
    Call<None> switchMessage(
            @Query("on") String on,
            @Query("type") String type
    );

    //注销
    @POST("api/user/logout")
    Call<None> logout();

    //修改密码
    @FormUrlEncoded
    @POST("api/user/upwd")
    Call<None> changepwd(
            @Field("old_password") String old_password,
            @Field("new_password") String new_password
    );

    //积分
    @POST("api/bnous")
    Call<BnousDao> bnous(
            @Query("own") String own
    );

    //积分兑换
    @POST("api/bnous/apply")
    Call<None> getbnous(
            @Query("bonus_id") String bonus_id
    );

    //给客服提意见
    @POST("api/advise")
    Call<None> advice(
            @Query("content") String content,
            @Query("client") String client
    );

    //更新个人信息
    @POST("api/user/update")
    Call<UseDao> updateUseInfo(
            @Query("mobile") String mobile,
            @Query("avatar") String avatar,
            @Query("alias") String alias,
            @Query("birth") String birth,
            @Query("gender") String gender,
            @Query("weight") String weight,
            @Query("height") String height,
            @Query("relation") String relation,
            @Query("bm_use_alias") String bm_use_alias
    );

    //获取朋友圈健康信息
    @POST("api/ally/detail")
    Call<HealthyDetailDao> healthyInfo();

    //添加朋友圈成员
    @POST("api/ally/add")
    Call<None> addFriend(
            @Query("code") String code
    );

    //朋友圈成员列表
    @POST("api/ally/list")
    Call<FriendListDao> friendList();

    //设置朋友关系
    @POST("api/ally/relation")
    Call<None> friendRelation(
            @Query("user_id") String user_id,
            @Query("relation") String relation
    );

    //添加用药计划
    @POST("api/service/tadd")
    Call<MedicalListDao> tadd(
            @Query("goods_id") String goods_id,
            @Query("spec") String spec,
            @Query("frequence") String frequence,
            @Query("remind") String remind
    );

    //更新用药计划
    @POST("api/service/tupdate")
    Call<MedicalDao> tupdate(
            @Query("goods_id") String goods_id,
            @Query("spec") String spec,
            @Query("frequence") String frequence,
            @Query("remind") String remind,
            @Query("treatment_id") String treatment_id
    );

    //删除朋友圈成员
    @POST("api/ally/delete")
    Call<None> deleteAlly(
            @Query("ally_id") String ally_id
    );

    //获取药表
    @POST("api/service/tlist")
    Call<MedicalListDao> tlist(
            @Query("type") int type
    );

    //获取服用药品规格
    @POST("api/service/tspec")
    Call<SizeDao> tspec(
            @Query("medicine_id") String medicine_id
    );

    //获取消息列表
    @POST("api/user/article")
    Call<MessageListDao> messageList(
            @Query("type") String type,
            @Query("page") int page,
            @Query("stime") String stime
    );

    //服用记录  治疗分析
    @POST("api/service/treatment")
    Call<CureListDao> treatmentList();


    //获取购物车合计
    @POST("api/cart/total")
    Call<ShopCountDao> shopCount();

    //分类详情
    @POST("api/category")
    Call<MarketDao> category(
            @Query("cat_id") String cat_id,
            @Query("device") String device
    );

    //商品详情
    @POST("api/goods")
    Call<GoodDetailDao> goodDetail(
            @Query("goods_id") String goods_id
    );

    //添加购物车
    @POST("api/cart/create")
    Call<None> addCar(
            @Query("goods_id") String goods_id,
            @Query("goods_attr") String goods_attr,
            @Query("goods_number") String goods_number
    );

    //购物车内容列表
    @POST("api/cart/list")
    Call<ShopCarDao> shoppingCar();

    //购物车编辑
    @POST("api/cart/spec")
    Call<EditResultDao> editSpec(
            @Query("cart_id") String cart_id,
            @Query("goods_attr") String goods_attr
    );

    //购物车修改数量
    @POST("api/cart/number")
    Call<None> editNumber(
            @Query("cart_id") String cart_id,
            @Query("type") String type,
            @Query("value") String value
    );

    //购物车删除商品
    @POST("api/cart/delete")
    Call<None> CartDel(
            @Query("cart_id") String cart_id
    );

    //创建订单
    @POST("api/order/buy")
    Call<None> orderBuy(
            @Query("goods_ids") String goods_ids,
            @Query("goods_attributes") String goods_attributes,
            @Query("address_id") String address_id,
            @Query("goods_numbers") String goods_numbers,
            @Query("bonus_id") String bonus_id,
            @Query("remark") String remark,
            @Query("tip") String tip,
            @Query("pay_id") String pay_id
    );

    /**
     * Posts to the same api/order/buy path with the same eight parameters as orderBuy, but decodes
     * the reply into WePay instead of None. The choice of method decides what the caller gets back
     * and which branch of WrapperCallback.CheckResponse runs. Both branches treat code 1 as
     * success and code 2 as an expired login. pay_id is passed through unchanged; the interface
     * itself never picks between the two methods.
     */
    @POST("api/order/buy")
    Call<WePay> orderBuyWx(
            @Query("goods_ids") String goods_ids,
            @Query("goods_attributes") String goods_attributes,
            @Query("address_id") String address_id,
            @Query("goods_numbers") String goods_numbers,
            @Query("bonus_id") String bonus_id,
            @Query("remark") String remark,
            @Query("tip") String tip,
            @Query("pay_id") String pay_id
    );

    //获取订单列表
    @POST("api/order/list")
    Call<OrderListDao> orderList(
            @Query("order_status") String order_status,
            @Query("page") int page
    );

    //获取订单详情
    @POST("api/order/detail")
    Call<OrderDetailDao> orderDetail(
            @Query("order_id") String order_id,
            @Query("type") String type
    );

    //以下是订单操作
    @POST("api/order/action")
    Call<None> orderAction(
            @Query("order_id") String order_id,
            @Query("action") String action,
            @Query("content") String content
    );

    //以下是订单操作
    @POST("api/order/action")
    Call<WePay> orderActionWX(
            @Query("order_id") String order_id,
            @Query("action") String action,
            @Query("content") String content
    );

    //获取订单各种状态数量
    @POST("api/order/statistical")
    Call<OrderCountDao> orderCount();

    //添加自定义计划
    @POST("api/service/mnadd")
    Call<CureListDao> addDiyPlan(
            @Query("type") String type,
            @Query("name") String name,
            @Query("remark") String remark,
            @Query("spec") String spec,
            @Query("frequence") String frequence,
            @Query("remind") String remind
    );

    //删除计划
    @POST("api/service/tdel")
    Call<None> deleltePlan(
            @Query("treatment_id") String treatment_id
    );

    //地址管理  添加
    @POST("api/address/create")
    Call<AddressListDao> addAddress(
            @Query("consignee") String consignee,
            @Query("mobile") String mobile,
            @Query("province") String province,
            @Query("city") String city,
            @Query("district") String district,
            @Query("address") String address
    );

    //地址管理  设为默认
    @POST("api/address/default")
    Call<AddressListDao> mrdz(
            @Query("address_id") String address_id
    );

    //地址管理  列表
    @POST("api/address/list")
    Call<AddressListDao> addressList();

    //地址管理  地址详情
    @POST("api/address")
    Call<AddressDao> addressDetail(
            @Query("address_id") String address_id
    );

    //地址管理  编辑
    @POST("api/address/edit")
    Call<AddressListDao> EditAddress(
            @Query("address_id") String address_id,
            @Query("consignee") String consignee,
            @Query("mobile") String mobile,
            @Query("province") String province,
            @Query("city") String city,
            @Query("district") String district,
            @Query("address") String address
    );

    /**
     * Deletes the address with the given address_id. Like create, default and edit, it is declared
     * to return AddressListDao, so the reply is decoded as the list bean rather than as None.
     */
    @POST("api/address/delete")
    Call<AddressListDao> delete(
            @Query("address_id") String address_id
    );

    /**
     * Sends supplier_id to api/user/time as a query parameter and decodes the reply as UrlDao.
     * goodList also takes supplier_id, alongside cat_id, page and stime.
     */
    @POST("api/user/time")
    Call<UrlDao> UrlMessage(
            @Query("supplier_id") String supplier_id);

    //获取商品列表
    @POST("api/goods/list")
    Call<GoodListDao> goodList(
            @Query("cat_id") String cat_id,
            @Query("supplier_id") String supplier_id,
            @Query("page") int page,
            @Query("stime") String stime
    );
}
