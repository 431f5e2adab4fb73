/*
 * Declares the HTTP contract from which Retrofit builds a client for the app's backend and for
 * WeChat's OAuth endpoints: each method is one request, sent only when its RxJava Observable is
 * subscribed. GET methods put their arguments into the URL through @Query. POST methods send
 * either a typed entity or a free-form fastjson JSONObject as @Body, serialized by the converter
 * the Retrofit instance was built with. Paths are relative, so the host comes from that instance's
 * base URL; the sns/ paths match the WeChat URLs in UrlConstant. A few paths are shared by two
 * methods, such as api/code/task/list and serviceContract.
 */
package com.norrovio.net.api

import com.alibaba.fastjson.JSONObject
import com.example.pay.H5Bean
import com.example.pay.PayOrderBean
import com.norrovio.net.mvp.model.bean.AcceptBean
import com.norrovio.net.mvp.model.bean.AdvertBean
import com.norrovio.net.mvp.model.bean.AgreeBean
import com.norrovio.net.mvp.model.bean.AutoBean
import com.norrovio.net.mvp.model.bean.BalanceBean
import com.norrovio.net.mvp.model.bean.BannerBean
import com.norrovio.net.mvp.model.bean.CardListBean
import com.norrovio.net.mvp.model.bean.ChangePhoneBean
import com.norrovio.net.mvp.model.bean.ChangeUserBean
import com.norrovio.net.mvp.model.bean.CommitBean
import com.norrovio.net.mvp.model.bean.CompanyListBean
import com.norrovio.net.mvp.model.bean.ContractBean
import com.norrovio.net.mvp.model.bean.DictListBean
import com.norrovio.net.mvp.model.bean.FacApplyBean
import com.norrovio.net.mvp.model.bean.FacBean
import com.norrovio.net.mvp.model.bean.FacJobBean
import com.norrovio.net.mvp.model.bean.FacListBean
import com.norrovio.net.mvp.model.bean.FacSubBean
import com.norrovio.net.mvp.model.bean.FacTeamListBean
import com.norrovio.net.mvp.model.bean.ForgetPswBean
import com.norrovio.net.mvp.model.bean.GetUnreadSystemMessgeBean
import com.norrovio.net.mvp.model.bean.IsFacBean
import com.norrovio.net.mvp.model.bean.LoginBean
import com.norrovio.net.mvp.model.bean.LoginWxBean
import com.norrovio.net.mvp.model.bean.MerBean
import com.norrovio.net.mvp.model.bean.MerJobBean
import com.norrovio.net.mvp.model.bean.MerSubBean
import com.norrovio.net.mvp.model.bean.MessageDetailBean
import com.norrovio.net.mvp.model.bean.MessageListBean
import com.norrovio.net.mvp.model.bean.PartnerBean
import com.norrovio.net.mvp.model.bean.PersonListBean
import com.norrovio.net.mvp.model.bean.PositionListBean
import com.norrovio.net.mvp.model.bean.PostListBean
import com.norrovio.net.mvp.model.bean.PushBean
import com.norrovio.net.mvp.model.bean.RefreshWxTokenBean
import com.norrovio.net.mvp.model.bean.RegisterBean
import com.norrovio.net.mvp.model.bean.ReservaBean
import com.norrovio.net.mvp.model.bean.ResumeInfoBean
import com.norrovio.net.mvp.model.bean.SendWxBean
import com.norrovio.net.mvp.model.bean.SignBean
import com.norrovio.net.mvp.model.bean.SmsSendBean
import com.norrovio.net.mvp.model.bean.StringBean
import com.norrovio.net.mvp.model.bean.SubordinateListBean
import com.norrovio.net.mvp.model.bean.TalentsEduListBean
import com.norrovio.net.mvp.model.bean.TalentsFindListBean
import com.norrovio.net.mvp.model.bean.TalentsWorkListBean
import com.norrovio.net.mvp.model.bean.TaskListBean
import com.norrovio.net.mvp.model.bean.TeamListBean
import com.norrovio.net.mvp.model.bean.TypeBean
import com.norrovio.net.mvp.model.bean.UploadBean
import com.norrovio.net.mvp.model.bean.UserBean
import com.norrovio.net.mvp.model.bean.VersionBean
import com.norrovio.net.mvp.model.bean.WeChatEntity
import com.norrovio.net.mvp.model.bean.WxRegisterBean
import com.norrovio.net.mvp.model.bean.WxUserInfo

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * 接口调用
 */

interface ApiService {

    @GET("api/sys/config/new/get?ckey=android_version")
    fun version(): Observable<VersionBean>

    //发送短信
    @GET("api/code/sms/send")
    fun sendsms(@Query("phone") phone: String,
                @Query("type") type: Int): Observable<SmsSendBean>

    //验证短信验证码
    @GET("api/code/sms/verifyCode")
    fun verifyCode(@Query("phone") phone: String,
                   @Query("type") type: Int,
                   @Query("code") code: String): Observable<SmsSendBean>

    //用户注册
    @POST("api/code/user/registered")
    fun register(@Body registerBean: RegisterBean.RegisterEntity): Observable<RegisterBean>

    //用户登录
    @POST("api/code/user/login")
    fun login(@Body login: LoginBean.LoginEntity): Observable<LoginBean.LoginInfo>

    //找回登录密码
    @POST("api/code/user/modifyPassword")
    fun resetPsw(@Body reset: ForgetPswBean.ForgetPswEntity): Observable<ForgetPswBean>

    //验证码登录
    @POST("api/code/user/phoneLogin")
    fun verifyLogin(@Body login: LoginBean.LoginEntity): Observable<LoginBean.LoginInfo>

    //上传图片
    @Multipart
    @POST("api/code/oss/upload")
    fun uploadOSS(@Part file: MultipartBody.Part): Observable<UploadBean>

    //下载文件
    @Streaming  //直接将数据写入文件中
    @GET
    fun downloadFile(@Header("Range") range: Int,
                     @Url fileUrl: String): Observable<ResponseBody>

    //获取个人信息
    @GET("api/code/user/info")
    fun userInfo(): Observable<UserBean>

    //获取合同
    @GET("api/code/contract/list")
    fun contract(@Query("type") type: Int): Observable<AgreeBean>

    //用户微信解绑
    @POST("api/code/user/unbindWx")
    fun unbindWx(): Observable<StringBean>

    // 文字类型列表（多级）
    @GET("api/code/dict/list")
    fun dictList(@Query("pid") pid: String): Observable<DictListBean>

    //用户修改资料
    @POST("api/code/user/updateUser")
    fun updateUser(@Body changeUserBean: ChangeUserBean.ChangeUserEntity): Observable<StringBean>

    //当前绑定手机号修改
    @POST("api/code/user/updatePhone")
    fun updatePhone(@Body changePhoneBean: ChangePhoneBean.ChangePhoneEntity): Observable<StringBean>

    //更新实名认证
    @POST("api/code/user/updateAuthentication")
    fun updateAuthentication(@Body json: JSONObject): Observable<StringBean>

    //用户实名认证
    @POST("api/code/user/realAuthentication")
    fun realAuthentication(@Body json: JSONObject): Observable<StringBean>

    //用户可选银行
    @POST("api/code/bank/config/list")
    fun bankList(@Query("page") page: Int,
                 @Query("limit") limit: Int,
                 @Query("id") id: String): Observable<CardListBean>

    //银行卡绑定
    @POST("api/code/user/brank/boundBrank")
    fun boundBrank(@Body card: CardListBean.CardEntity): Observable<SmsSendBean>

    //银行卡修改
    @POST("api/code/user/brank/updateUserBrank")
    fun updateUserBrank(@Body card: CardListBean.CardEntity): Observable<SmsSendBean>

    //获取用户银行卡信息
    @GET("api/code/user/brank/getUserBrankList")
    fun getUserBrankList(): Observable<CardListBean.CardInfoBean>

    //创建邮箱账号并关联登录
    @POST("api/code/email/regOrLogin")
    fun regOrLogin(@Body registerBean: LoginBean.LoginEntity): Observable<LoginBean.LoginInfo>

    //修改邮箱
    @GET("api/code/email/modifyEmail")
    fun modifyEmail(@Query("email") email: String,
                    @Query("code") code: String): Observable<StringBean>

    //轮播图列表
    @GET("api/code/carousel/list")
    fun banner(@Query("page") page: Int,
               @Query("limit") limit: Int): Observable<BannerBean>

    //首页广告图
    @POST("api/code/home/picture/info")
    fun advertInfo(): Observable<AdvertBean>

    //消息明细
    @GET("api/code/push/mesInfo")
    fun mesInfo(@Query("id") id: String): Observable<MessageDetailBean>

    //用户修改微信信息
    @POST("api/code/user/updateWxUser")
    fun updateWxUser(@Body weChat: WeChatEntity): Observable<StringBean>

    //保存微信信息
    @POST("api/code/user/saveWeiXinInfo")
    fun saveWeiXinInfo(@Body wxRegisterEntity: WxRegisterBean.WxRegisterEntity): Observable<WxRegisterBean>

    //微信登录
    @GET("sns/oauth2/access_token")
    fun loginForWx(@Query("appid") appid: String,
                   @Query("secret") secret: String,
                   @Query("code") code: String,
                   @Query("grant_type") grant_type: String): Observable<LoginWxBean>

    //刷新token
    @GET("sns/oauth2/refresh_token")
    fun refreshWxToken(@Query("appid") appid: String,
                       @Query("grant_type") grant_type: String,
                       @Query("refresh_token") refresh_token: String): Observable<RefreshWxTokenBean>

    //获取拉取用户信息
    @GET("sns/userinfo")
    fun getWXInfo(@Query("access_token") access_token: String,
                  @Query("openid") openid: String,
                  @Query("lang") lang: String): Observable<WxUserInfo>

    //一键登录
    @GET("api/code/user/keyLogin")
    fun keyLogin(@Query("AccessToken") AccessToken: String): Observable<LoginBean.LoginInfo>

    /**
     * Takes no arguments, so the server can only tell whose balance to return from data added to
     * the request outside this interface, such as headers set on the HTTP client. The path and
     * method keep the spelling Funs while the decoded type is BalanceBean. Like the other
     * parameterless GETs here, every subscription repeats the request, so several screens needing
     * one result should share or cache a single Observable rather than each subscribing.
     */
    @GET("api/code/user/getUserFuns")
    fun getUserFuns(): Observable<BalanceBean>

    //提交微信用户信息
    @POST("api/code/user/getWxUserInfo")
    fun sendWXInfo(@Body entity: SendWxBean.SendWxBeanEntity): Observable<SendWxBean>

    //任务列表
    @GET("api/code/task/list")
    fun taskList(@Query("page") page: Int,
                 @Query("limit") limit: Int,
                 @Query("indexStick") indexStick: Int): Observable<TaskListBean>

    //全量任务列表
    @GET("api/code/task/list")
    fun taskList(@Query("page") page: Int,
                 @Query("limit") limit: Int,
                 @Query("taskName") taskName: String,
                 @Query("proviceCode") proviceCode: String,
                 @Query("cityCode") cityCode: String,
                 @Query("orderType") orderType: String,
                 @Query("codeTypeDictIds") codeId: String,
                 @Query("budgetAmountStart") budgetAmountStart: String,
                 @Query("budgetAmountEnd") budgetAmountEnd: String): Observable<TaskListBean>

    //帮助分类列表
    @GET("api/code/help/type/getTypeList")
    fun getTypeList(@Query("page") page: Int,
                    @Query("limit") limit: Int): Observable<TypeBean>

    //帮助分类下列表
    @GET("api/code/help/type/list")
    fun getTypeContentList(@Query("page") page: Int,
                           @Query("limit") limit: Int,
                           @Query("codeHelpTypeId") codeId: String): Observable<TypeBean.TypeContentList>

    //岗位列表
    @GET("api/code/task/post/list")
    fun postList(@Query("page") page: Int,
                 @Query("limit") limit: Int,
                 @Query("codePositionName") positionName: String,
                 @Query("proviceCode") proviceCode: String,
                 @Query("cityCode") cityCode: String,
                 @Query("codePositionId") position: String,
                 @Query("skillDictIds") skillDictIds: String,
                 @Query("minDailySalary") minDailySalary: String,
                 @Query("maxDailySalary") maxDailySalary: String,
                 @Query("isPutaway") isPutaway: Int): Observable<PostListBean>


    //岗位列表标签
    @GET("api/code/position/searchList")
    fun positionList(): Observable<PositionListBean>


    //岗位详情
    @GET("api/code/task/post/detail")
    fun jobDetail(@Query("id") id: String): Observable<PostListBean.JobBean>

    //任务详情
    @GET("api/code/task/detail")
    fun wholeDetail(@Query("id") id: String): Observable<TaskListBean.TaskDetailBean>

    //快速发布
    @GET("api/code/quick/release/add")
    fun addGj(@Query("content") content: String): Observable<SmsSendBean>

    //提交合同
    @POST("api/code/client/task/clientContract")
    fun commit(@Body commitBean: CommitBean): Observable<SmsSendBean>

    //客户提交合同
    @POST("api/code/client/task/clientContract")
    fun mer(@Body merBean: MerBean.MerEntity): Observable<MerBean>

    //未读消息数量
    @GET("api/code/push/getUnReadNum")
    fun getUnReadNum(): Observable<GetUnreadSystemMessgeBean>


    //提交岗位合同
    @POST("api/code/client/task/post/submitContract")
    fun merJob(@Body merJobBean: MerJobBean.MerJobEntity): Observable<MerJobBean>

    //书写合同
    @POST("api/code/write/writeApply")
    fun writeApply(@Body json: JSONObject): Observable<SmsSendBean>

    //同意条款
    @GET("api/code/service/task/serviceContract")
    fun agree(@Query("codeTaskReservaId") id: String,
              @Query("serviceSignature") signature: String): Observable<SmsSendBean>

    //补充合同
    @GET("api/code/service/task/serviceContract")
    fun fac(@Query("codeTaskReservaId") codeTaskReservaId: Int,
            @Query("serviceSignature") signature: String): Observable<FacBean>

    //拒绝条款
    @GET("api/code/service/task/rejectContract")
    fun refuse(@Query("codeTaskReservaId") id: String): Observable<SmsSendBean>

    //服务商补充
    @POST("api/code/service/provider/addContract")
    fun merSub(@Body merSubBean: MerSubBean.MerSubEntity): Observable<MerSubBean>

    //服务商签名
    @GET("api/code/service/provider/agreeContract")
    fun facSub(@Query("codeReservaId") id: Int,
               @Query("serviceSignature") signature: String): Observable<FacSubBean>

    //团队列表
    @GET("api/code/team/apply/team/teamlist")
    fun teamList(@Query("applyTeamId") applyTeamId: String,
                 @Query("page") page: Int,
                 @Query("limit") limit: Int,
                 @Query("codeUserId") codeUserId: String): Observable<TeamListBean>

    //团队信息
    @GET("api/code/talents/teamInfo")
    fun teamInfo(@Query("codeUserId") codeUserId: String): Observable<ReservaBean>

    //团队申请
    @POST("api/code/apply/team/addApplyTeam")
    fun teamCommit(@Body signBean: SignBean.SignBeanEntity): Observable<SmsSendBean>

    //更新团队申请签名
    @POST("api/code/apply/team/updateSignature")
    fun teamSignature(@Body signBean: SignBean.SignBeanEntity): Observable<SmsSendBean>

    //新增自动订单
    @POST("api/code/apply/auto/order/add")
    fun autoAdd(@Body autoBean: AutoBean.AutoBeanEntity): Observable<AutoBean>

    //更新自动订单
    @POST("api/code/apply/auto/order/update")
    fun autoUpdate(@Body autoBean: AutoBean.AutoBeanEntity): Observable<AutoBean>

    //子公司入驻申请
    @POST("api/code/apply/company/subCompanyApply")
    fun subCompanyApply(): Observable<SmsSendBean>

    //更新公司申请签名
    @GET("api/code/apply/company/updateSignature")
    fun updateSignature(@Query("signature") signature: String): Observable<SmsSendBean>

    //接收委托
    @GET("api/code/task/reserva/money/byAccept")
    fun accept(@Query("codeTaskReservaId") codeTaskReservaId: Int,
               @Query("acceptSignature") acceptSignature: String,
               @Query("level") platformUserLevel: String): Observable<AcceptBean>

    //人才简历信息
    @GET("api/code/userResume/talentsGetUserResumeInfo")
    fun talentsGetUserResumeInfo(@Query("codeUserId") codeUserId: String): Observable<ResumeInfoBean>

    //岗位合同签署
    @GET("api/code/task/post/agreeContract")
    fun facJob(@Query("codeTaskPostReservaId") codeTaskPostReservaId: Int,
               @Query("serviceSignature") serviceSignature: String): Observable<FacJobBean>

    //客服信息
    @GET("api/code/user/customerInfo")
    fun customerInfo(): Observable<SmsSendBean>

    //团队人员
    @GET("api/code/user/userTeamList")
    fun userTeamList(): Observable<TeamListBean>

    //公司冻结
    @GET("api/code/team/money/log/companyFreeze")
    fun companyFreeze(): Observable<SmsSendBean>

    //是否服务商
    @GET("api/code/user/isFac")
    fun isFac(@Query("codeUserId") codeUserId: String): Observable<IsFacBean>

    //就业记录
    @GET("api/code/userWorkExper/talentsWorkList")
    fun talentsWorkList(@Query("codeUserId") codeUserId: String,
                        @Query("id") ResumeInfoId: String): Observable<TalentsWorkListBean>

    //工程记录
    @GET("api/code/userProjectExper/talentsFindList")
    fun talentsFindList(@Query("codeUserId") codeUserId: String,
                        @Query("id") ResumeInfoId: String): Observable<TalentsFindListBean>

    //教育经历
    @GET("api/code/userEducationExper/talentsEduList")
    fun talentsEduList(@Query("codeUserId") codeUserId: String,
                       @Query("id") ResumeInfoId: String): Observable<TalentsEduListBean>

    //合同列表
    @GET("api/code/bigContractAuth/queryWholeContract")
    fun contractList(@Query("page") page: Int,
                     @Query("limit") limit: Int,
                     @Query("issuerUserType") issuerUserType: String): Observable<ContractBean>

    //岗位合同列表
    @GET("api/code/bigContractAuth/queryPostContractList")
    fun queryPostContractList(@Query("page") page: Int,
                              @Query("limit") limit: Int,
                              @Query("issuerUserType") issuerUserType: String): Observable<ContractBean>

    //更新合同
    @POST("api/code/bigContractAuth/updateWhole")
    fun updateWhole(@Body json: JSONObject): Observable<SmsSendBean>

    //更新岗位合同
    @POST("api/code/bigContractAuth/updatePost")
    fun updatePost(@Body json: JSONObject): Observable<SmsSendBean>


    //新增合同
    @POST("api/code/bigContract/add")
    fun addWhole(@Body json: JSONObject): Observable<SmsSendBean>

    //签署
    @GET("api/code/bigContractAuth/signed")
    fun signed(@Query("contractNo") contractNo: String,
               @Query("signature") signature: String): Observable<SmsSendBean>

    //服务商中心
    @GET("api/code/service/provider/list")
    fun facList(@Query("page") page: Int,
                @Query("limit") limit: Int,
                @Query("codeUserIds") codeUserIds: String,
                @Query("name") name: String): Observable<FacListBean>

    //服务商预约
    @POST("api/code/service/provider/addReserva")
    fun addReserva(@Body entity: ReservaBean.ReservaEntity): Observable<ReservaBean>

    //提交申请
    @POST("api/code/userResume/addApplyFor")
    fun addApplyFor(): Observable<FacApplyBean>

    //更新申请签名
    @POST("api/code/userResume/updateApplySignature")
    fun updateApplySignature(@Body entity: FacApplyBean.FacEntity): Observable<FacApplyBean>

    //获取下级列表
    @GET("api/code/user/getSubordinateList")
    fun getSubordinateList(@Query("page") page: Int,
                           @Query("limit") limit: Int): Observable<SubordinateListBean>

    //项目消息
    @GET("api/code/push/projectList")
    fun projectMessageList(@Query("page") page: Int,
                           @Query("limit") limit: Int): Observable<MessageListBean>

    //系统消息列表
    @GET("api/code/push/detailSysList")
    fun sysMessageList(@Query("page") page: Int,
                       @Query("limit") limit: Int,
                       @Query("systemMesNum") systemMesNum: Int): Observable<MessageListBean>

    //账户消息
    @GET("api/code/push/accountList")
    fun accountMessageList(@Query("page") page: Int,
                           @Query("limit") limit: Int): Observable<MessageListBean>

    //H5支付
    @POST("api/code/silverPlate/payment")
    fun silverPlate(@Body json: JSONObject): Observable<H5Bean>

    //发送邮件
    @POST("api/code/email/send")
    fun emailSend(@Body json: JSONObject): Observable<SmsSendBean>

    //登录日志添加
    @POST("api/code/user/loggedAdd")
    fun loggedAdd(@Body json: JSONObject): Observable<StringBean>

    //获取合伙人统计
    @GET("api/code/bigContract/getPartnerStatic")
    fun getPartnerStatic(@Query("codeUserId") partner: String): Observable<PartnerBean>

    //系统消息点击同意
    @GET("api/code/push/by")
    fun pushAgree(@Query("id") id: String): Observable<SmsSendBean>

    //系统消息点击拒绝
    @GET("api/code/push/refuse")
    fun pushRefuse(@Query("id") id: String): Observable<SmsSendBean>

    //系统消息详情
    @GET("api/code/push/detail")
    fun pushDetail(@Query("id") id: String): Observable<MessageListBean.MessageInfo>


    /**
     * Sends a fastjson JSONObject as the body, so the field names and value types are whatever the
     * caller put into the map. Nothing here checks them at compile time, and a missing or
     * misspelled key only shows up in the server's reply. Each subscription issues a fresh POST,
     * so subscribing twice submits the payment request twice; callers that need the result in
     * several places should share one subscription. silverPlate posts to a different payment path
     * and decodes H5Bean instead of PayOrderBean.
     */
    @POST("api/code/paymentTransaction/payment")
    fun pay(@Body jsonObject: JSONObject): Observable<PayOrderBean>


    /**
     * The Int is written in decimal into the query string, e.g. isPush = 1 yields
     * api/code/user/updatePush?isPush=1; which numbers the server accepts is not defined here. It
     * is sent as a GET, so every repeated subscription resends the same value. The reply is
     * decoded as StringBean, the type also returned by updateUser and unbindWx.
     */
    @GET("api/code/user/updatePush")
    fun updatePush(@Query("isPush") isPush: Int): Observable<StringBean>

    @GET("api/code/user/updateJiGuangId")
    fun sendRegistrationId(@Query("jiGuangId") jiGuangId: String): Observable<PushBean>


    /**
     * Unlike the GET list calls above, which carry page and limit as query parameters, this list
     * request declares no queries. Its criteria travel in a PersonListBean.PersonEntity body, so
     * the fields sent are exactly that class's serialized properties. The response is the outer
     * PersonListBean, the class that nests the request entity; companyList and companyTeamList
     * below follow the same pattern.
     */
    @POST("api/code/talents/personageList")
    fun personageList(@Body entity: PersonListBean.PersonEntity): Observable<PersonListBean>


    /**
     * Posts a CompanyListBean.CompanyListEntity and decodes CompanyListBean. It shares the
     * api/code/talents prefix with personageList, companyTeamList and the teamInfo GET, so a
     * server change to that prefix affects all four. Any paging or search field must be a property
     * of the entity, and a null property may be omitted or sent as null depending on how the
     * Retrofit converter is configured.
     */
    @POST("api/code/talents/companyList")
    fun companyList(@Body entity: CompanyListBean.CompanyListEntity): Observable<CompanyListBean>


    /**
     * Posts a FacTeamListBean.TeamLEntity and decodes FacTeamListBean. Team lists also come from
     * teamList, a GET with applyTeamId, page, limit and codeUserId queries, and from userTeamList,
     * which takes no arguments. These return different types, so code switching between them must
     * also switch the bean it reads. As with every method here, the Observable emits one item or
     * one error and then ends, so there is no update stream to stay subscribed to.
     */
    @POST("api/code/talents/companyTeamList")
    fun companyTeamList(@Body entity: FacTeamListBean.TeamLEntity): Observable<FacTeamListBean>

}
