/*
 * Answers each request by matching "METHOD path" against the in-memory Store. It returns an
 * ok/fail envelope for the app's own endpoints, a bare errcode/errmsg or token map for the WeChat
 * OAuth paths, raw bytes for the update package, or null for an unknown path. refuse ends a route
 * early by throwing. Private helpers page the lists, filter records on optional fields, and step
 * reservations and contracts through their states.
 */
package com.norrovio.server

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.norrovio.server.BackendServer.Companion.fail
import com.norrovio.server.BackendServer.Companion.ok
import com.norrovio.server.BackendServer.Companion.refuse
import java.util.Base64

/**
 * Stand-in for the app's own backend and WeChat's OAuth server (neither can be had here): every
 * endpoint the app calls, by method and path. Codes: SMS type 3 register, 4 login and
 * forgotten password, 2 change phone, 5 WeChat register; e-mail codes go by the address alone.
 */
object Routes {
    fun answer(c: BackendServer.Call, s: Store): Any? = when ("${c.method} ${c.path}") {
        "GET api/sys/config/new/get" -> if (c.q("ckey") == "android_version") ok(s.version) else fail("没有该配置")
        "POST api/code/home/picture/info" -> ok(s.config["advert"])
        "GET api/code/carousel/list" -> okList(c, s.list("banners"))
        "GET api/code/dict/list" -> ok(s.list("dict").filter { it.getString("pid") == c.q("pid") })
        "GET api/code/position/searchList" -> ok(mapOf("list" to s.list("positions")))
        "POST api/code/bank/config/list" -> okList(c, s.list("banks").filter { eq(it, "id", c.q("id")) })
        "GET api/code/contract/list" -> ok(s.config.getJSONObject("agreements").getString(c.q("type")) ?: "")

        // Accounts: codes, register, logins, password
        "GET api/code/sms/send" -> {
            if (!c.q("phone").matches(Regex("1\\d{10}"))) refuse("手机号格式错误")
            s.sendCode(c.q("phone"), c.q("type"))
            ok()
        }
        "GET api/code/sms/verifyCode" -> if (s.checkCode(c.q("phone"), c.q("type"), c.q("code"))) ok() else fail("验证码错误")
        "POST api/code/user/registered" -> when {
            c.b("password").isEmpty() -> fail("请输入密码")
            s.userByPhone(c.b("phone")) != null -> fail("该手机号已注册")
            !s.useCode(c.b("phone"), "3", c.b("code")) -> fail("验证码错误")
            else -> ok().also { s.addUser(obj("phone" to c.b("phone"), "password" to c.b("password"))) }
        }
        "POST api/code/user/login" -> {
            val user = s.userByPhone(c.b("phone"))
            if (user == null || user.getString("password").isEmpty() || user.getString("password") != c.b("password")) fail("账号或密码错误")
            else ok(s.loginData(s.login(user)))
        }
        "POST api/code/user/phoneLogin" -> {
            val user = s.userByPhone(c.b("phone")) ?: refuse("该手机号未注册")
            if (s.useCode(c.b("phone"), "4", c.b("code"))) ok(s.loginData(s.login(user))) else fail("验证码错误")
        }
        "POST api/code/email/send" -> {
            if (!c.b("email").contains('@')) refuse("邮箱格式错误")
            s.sendCode(c.b("email"), "email")
            ok()
        }
        "POST api/code/email/regOrLogin" -> {
            if (!s.useCode(c.b("email"), "email", c.b("code"))) refuse("验证码错误")
            ok(s.loginData(s.login(s.userByEmail(c.b("email")) ?: s.addUser(obj("email" to c.b("email"))))))
        }
        // One-tap login: the number-auth stand-in's token is "onetap." + base64 of the SIM's number.
        "GET api/code/user/keyLogin" -> {
            val phone = c.q("AccessToken").takeIf { it.startsWith("onetap.") }
                ?.let { runCatching { String(Base64.getDecoder().decode(it.substring(7))) }.getOrNull() }
                ?.takeIf { it.matches(Regex("1\\d{10}")) } ?: refuse("一键登录认证失败")
            ok(s.loginData(s.login(s.userByPhone(phone) ?: s.addUser(obj("phone" to phone)))))
        }
        // The last step of the forgotten password: the phone's code was checked by verifyCode before.
        "POST api/code/user/modifyPassword" -> {
            val user = s.userByPhone(c.b("phone")) ?: refuse("该手机号未注册")
            when {
                c.b("password").isEmpty() -> fail("请输入密码")
                c.b("password") != c.b("rePassword") -> fail("两次输入的密码不一致")
                !s.useVerified(c.b("phone"), "4") -> fail("请先验证手机号")
                else -> ok().also { user["password"] = c.b("password") }
            }
        }
        "GET api/code/user/updateJiGuangId" -> ok().also { c.me()["jiGuangId"] = c.q("jiGuangId") }

        // WeChat's OAuth server
        "GET sns/oauth2/access_token" -> when {
            // Unlike WeChat's access_token endpoint, which also checks appid, secret and
            // grant_type, this one reads only code and ignores the rest. The openid it grants is
            // "o_" plus the code up to its first dot, so code "abc.1" gives "o_abc". Further down,
            // sns/userinfo answers with openid, nickname and headimgurl only, whereas WeChat's
            // answer also carries fields such as sex, province, city, country and privilege.
            c.q("code").isEmpty() -> wxError(40029, "invalid code")
            !s.wxCodes.add(c.q("code")) -> wxError(40163, "code been used")
            else -> wxGrant(s, "o_" + c.q("code").substringBefore('.'), s.random(32))
        }
        "GET sns/oauth2/refresh_token" -> s.wxRefresh[c.q("refresh_token")]?.let { wxGrant(s, it, c.q("refresh_token")) }
            ?: wxError(40030, "invalid refresh_token")
        "GET sns/userinfo" -> if (s.wxAccess[c.q("access_token")] != c.q("openid") || c.q("openid").isEmpty()) wxError(40001, "invalid credential")
        else c.q("openid").substring(2).let { name ->
            mapOf("openid" to c.q("openid"), "nickname" to "微信用户$name", "headimgurl" to "https://wx.avatar.example/$name.png")
        }

        // WeChat accounts on the app's backend
        "POST api/code/user/getWxUserInfo" -> {
            val info = mapOf("wxNickname" to c.b("wxNickname"), "wxOpenId" to c.b("wxOpenId"), "wxProfile" to c.b("wxProfile"))
            val user = s.userByOpenId(c.b("wxOpenId").ifEmpty { refuse("缺少微信openid") })
            if (user == null) ok(mapOf("WxUserInfo" to info, "exists" to false, "codeUserToken" to "", "wyyId" to "", "wyyToken" to ""))
            else ok(obj("WxUserInfo" to info, "exists" to true).fluentPutAll(s.loginData(s.login(user))))
        }
        "POST api/code/user/saveWeiXinInfo" -> {
            val openId = c.b("wxOpenId").ifEmpty { refuse("缺少微信openid") }
            if (!s.useCode(c.b("phone"), "5", c.b("code"))) refuse("验证码错误")
            val user = s.userByPhone(c.b("phone")) ?: s.addUser(obj("phone" to c.b("phone"), "password" to c.b("password")))
            bindWx(s, user, openId, c.b("wxNickname"))
            ok(s.loginData(s.login(user)))
        }
        "POST api/code/user/updateWxUser" -> ok().also { bindWx(s, c.me(), c.b("wxOpenId").ifEmpty { refuse("缺少微信openid") }, c.b("wxNickname")) }
        "POST api/code/user/unbindWx" -> {
            val me = c.me()
            if (me.getString("openId").isEmpty()) refuse("尚未绑定微信")
            ok().also { me["openId"] = ""; me["wxNickName"] = "" }
        }

        // The logged-in user's profile, money and settings
        "GET api/code/user/info" -> ok(s.view("user", c.me()))
        "GET api/code/user/getUserFuns" -> ok(c.me().getJSONObject("funds").clone().fluentPut("codeUserId", c.me()["id"]))
        "GET api/code/user/customerInfo" -> c.me().let { ok(s.config["customerService"]) }
        "GET api/code/user/isFac" -> {
            val user = if (c.q("codeUserId").isEmpty()) c.me() else s.userById(c.q("codeUserId")) ?: refuse("用户不存在")
            ok(user["fac"])
        }
        "POST api/code/user/updateUser" -> {
            val me = c.me()
            if (c.body?.containsKey("nickname") == true && c.b("nickname").isEmpty()) refuse("昵称不能为空")
            for (k in listOf("alipay", "avatar", "email", "nickname", "qq", "wechat")) c.body?.getString(k)?.let { me[k] = it }
            ok()
        }
        "POST api/code/user/updatePhone" -> {
            val me = c.me()
            if (s.userByPhone(c.b("phone")) != null) refuse("该手机号已被使用")
            if (!s.useCode(c.b("phone"), "2", c.b("code"))) refuse("验证码错误")
            ok().also { me["phone"] = c.b("phone") }
        }
        "GET api/code/email/modifyEmail" -> {
            val me = c.me()
            if (s.userByEmail(c.q("email")).let { it != null && it !== me }) refuse("该邮箱已被使用")
            if (!s.useCode(c.q("email"), "email", c.q("code"))) refuse("验证码错误")
            ok().also { me["email"] = c.q("email") }
        }
        "POST api/code/user/realAuthentication" -> {
            val me = c.me()
            if (c.b("actualName").isEmpty() || c.b("idCardNum").isEmpty()) refuse("请填写姓名和身份证号")
            // the validity dates come as "2020/1/5" (or as kept, on a resubmit) and are kept as the app reads them back: "2020/01/05 00:00:00"
            val dates = listOf("idCardExpiraStart", "idCardExpira").map { k -> k to c.b(k).substringBefore(' ').split('/').mapNotNull { it.toIntOrNull() } }
                .map { (k, d) -> k to (if (d.size == 3) "%04d/%02d/%02d 00:00:00".format(d[0], d[1], d[2]) else refuse("有效期格式错误")) }
            for (k in listOf("actualName", "idCardBack", "idCardFront", "idCardNum", "sex")) me[k] = c.b(k)
            me.putAll(dates.toMap())
            ok().also { me["autoStatus"] = "1" }
        }
        "GET api/code/user/updatePush" -> {
            if (c.q("isPush") != "1" && c.q("isPush") != "2") refuse("参数错误")
            ok().also { c.me()["isPush"] = c.q("isPush") }
        }
        "POST api/code/user/loggedAdd" -> {
            val me = c.me()
            if (c.b("reason").isEmpty()) refuse("请填写注销原因")
            if (c.b("userCodeId") != me["userCode"] || c.b("phone") != me["phone"]) refuse("用户编号或手机号不正确")
            s.list("applications").add(copy(c.body).fluentPut("kind", "logout").fluentPut("userId", me["id"]))
            ok().also { me["loggedStatus"] = "1" }
        }
        "GET api/code/user/getSubordinateList" -> {
            val me = c.me()
            val subs = s.users.filter { it["inviterId"] == me["id"] }.map { mapOf("phone" to it["phone"], "nickname" to it["nickname"], "createTime" to it["createTime"]) }
            ok(mapOf("pageInfo" to mapOf("list" to page(c, subs), "total" to subs.size.toString())))
        }
        "GET api/code/user/brank/getUserBrankList" -> c.me().getJSONArray("cards").let { ok(if (it.isEmpty()) null else it) }
        "POST api/code/user/brank/boundBrank" -> {
            val me = c.me()
            if (me.getJSONArray("cards").isNotEmpty()) refuse("已绑定银行卡")
            me.getJSONArray("cards").add(card(c, s, s.fill("card", obj("id" to s.nextId().toString(), "codeUserId" to me["id"]))))
            ok().also { me["isSetBank"] = true }
        }
        "POST api/code/user/brank/updateUserBrank" -> {
            val old = c.me().getJSONArray("cards").map { it as JSONObject }.firstOrNull { it["id"] == c.b("id") } ?: refuse("银行卡不存在")
            ok().also { card(c, s, old) }
        }
        "POST api/code/oss/upload" -> {
            val name = Regex("filename=\"([^\"]*)\"").find(String(c.raw, Charsets.ISO_8859_1))?.groupValues?.get(1) ?: refuse("请选择文件")
            val key = "upload/${s.nextId()}-$name"
            s.uploads[key] = c.raw.size
            ok(key)
        }

        // Messages: each user's own copy of the seed's, in three boxes
        "GET api/code/push/detailSysList" -> messages(c, "system")
        "GET api/code/push/accountList" -> messages(c, "account")
        "GET api/code/push/projectList" -> messages(c, "project")
        "GET api/code/push/getUnReadNum" -> ok(inbox(c).count { it["box"] == "system" && it["read"] != true })
        "GET api/code/push/detail" -> ok(message(c))
        "GET api/code/push/mesInfo" -> ok(s.list("teams").firstOrNull { it["id"] == message(c)["teamId"] } ?: refuse("该消息没有团队信息"))
        "GET api/code/push/by", "GET api/code/push/refuse" -> {
            val msg = message(c)
            if (msg["status"] != "1") refuse("该邀请已处理")
            msg["status"] = if (c.path.endsWith("by")) "2" else "3"
            if (msg["status"] == "2") c.me().getJSONObject("fac")["isTeam"] = true
            ok()
        }

        // Market: tasks, job posts, talents
        "GET api/code/task/list" -> okList(c, s.list("tasks").filter {
            eq(it, "indexStick", c.q("indexStick")) && it.getString("taskName").contains(c.q("taskName")) && eq(it, "proviceCode", c.q("proviceCode")) &&
                eq(it, "cityCode", c.q("cityCode")) && eq(it, "orderType", c.q("orderType")) && anyOf(it, "codeTypeDictIds", c.q("codeTypeDictIds")) &&
                within(it, "budgetAmount", c.q("budgetAmountStart"), c.q("budgetAmountEnd"))
        })
        "GET api/code/task/detail" -> ok(s.list("tasks").firstOrNull { it["id"] == c.q("id") } ?: refuse("任务不存在"))
        "GET api/code/task/post/list" -> okList(c, s.list("posts").filter {
            it.getString("codePositionName").contains(c.q("codePositionName")) && eq(it, "proviceCode", c.q("proviceCode")) &&
                eq(it, "cityCode", c.q("cityCode")) && eq(it, "codePositionId", c.q("codePositionId")) && anyOf(it, "skillDictIds", c.q("skillDictIds")) &&
                within(it, "dailySalary", c.q("minDailySalary"), c.q("maxDailySalary")) && eq(it, "isPutaway", c.q("isPutaway"))
        })
        "GET api/code/task/post/detail" -> ok(s.list("posts").firstOrNull { it["id"] == c.q("id") } ?: refuse("岗位不存在"))
        "GET api/code/quick/release/add" -> {
            val me = c.me()
            if (c.q("content").isBlank()) refuse("请填写发布内容")
            s.list("quick").add(obj("id" to s.nextId(), "userId" to me["id"], "content" to c.q("content"), "createTime" to Store.now()))
            ok("发布成功")
        }
        "POST api/code/talents/personageList" -> okList(c, s.list("persons").filter {
            (it.getString("nickname").contains(c.b("nameAndPosition")) || it.getString("occupationName").contains(c.b("nameAndPosition"))) &&
                eq(it, "provinceCode", c.b("provinceCode")) && eq(it, "cityCode", c.b("cityCode")) && eq(it, "occupationDictId", c.b("occupationDictId")) &&
                within(it, "daySalary", c.b("minMoney"), c.b("maxMoney")) && anyOf(it, "occupationDictId", ids(c, "positionIds"))
        })
        "POST api/code/talents/companyList" -> okList(c, s.list("companies").filter {
            it.getString("companyName").contains(c.b("companyName")) && eq(it, "provinceCode", c.b("provinceCode")) && eq(it, "cityCode", c.b("cityCode")) &&
                anyOf(it, "skillsIds", c.b("skillsIds")) && anyOf(it, "skillsIds", ids(c, "skillsIdsList")) && eq(it, "scaleDictId", c.b("scaleDictId"))
        })
        "POST api/code/talents/companyTeamList" -> okList(c, s.list("teams").filter {
            it.getString("teamName").contains(c.b("teamName")) && eq(it, "provinceCode", c.b("provinceCode")) && eq(it, "cityCode", c.b("cityCode")) &&
                anyOf(it, "skillsIds", c.b("skillsIds")) && within(it, "teamNumber", c.b("minPeople"), c.b("maxPeople"))
        })
        "GET api/code/userResume/talentsGetUserResumeInfo" -> ok(s.list("persons").firstOrNull { it["codeUserId"] == c.q("codeUserId") } ?: refuse("人才不存在"))
        "GET api/code/userWorkExper/talentsWorkList" -> ok(s.list("works").filter { it["codeUserId"] == c.q("codeUserId") })
        "GET api/code/userProjectExper/talentsFindList" -> ok(s.list("finds").filter { it["codeUserId"] == c.q("codeUserId") })
        "GET api/code/userEducationExper/talentsEduList" -> ok(s.list("edus").filter { it["codeUserId"] == c.q("codeUserId") })
        "GET api/code/bigContract/getPartnerStatic" -> {
            val me = c.me()
            val other = (s.users + s.list("persons")).firstOrNull { it["wyyId"] == c.q("codeUserId") } ?: refuse("用户不存在")
            val id = (other["codeUserId"] ?: other["id"]).toString()
            ok(mapOf("partnerStatic" to if (s.list("persons").contains(other) || other.getJSONObject("fac")?.getBooleanValue("isService") == true) "2" else "1",
                "codeUserId" to id, "codeUser" to other.getString("userCode"), "codeUserDis" to me["nickname"], "codeBeUserDis" to other["nickname"],
                "notCreate" to if (id == me["id"]) "1" else "0"))
        }

        // Reservations of tasks, job posts and providers: the client signs, then the provider
        "POST api/code/client/task/clientContract" -> signReservation(c, s.list("tasks"), "codeTaskReservaId", "client")
        "GET api/code/service/task/serviceContract" -> signReservation(c, s.list("tasks"), "codeTaskReservaId", "service")
        "GET api/code/service/task/rejectContract" -> {
            c.me()
            reservation(s.list("tasks"), "codeTaskReservaId", c.q("codeTaskReservaId")).let { if (it["reservaStatus"] == "3") refuse("合同已签署") else it["reservaStatus"] = "4" }
            ok("已拒绝")
        }
        "POST api/code/client/task/post/submitContract" -> signReservation(c, s.list("posts"), "codeTaskPostReservaId", "client")
        "GET api/code/task/post/agreeContract" -> signReservation(c, s.list("posts"), "codeTaskPostReservaId", "service")
        "POST api/code/service/provider/addContract" -> signReservation(c, s.list("reservas"), "codeReservaId", "client")
        "GET api/code/service/provider/agreeContract" -> signReservation(c, s.list("reservas"), "codeReservaId", "service")
        "GET api/code/task/reserva/money/byAccept" -> {
            c.me()
            val task = reservation(s.list("tasks"), "codeTaskReservaId", c.q("codeTaskReservaId"))
            if (task["reservaStatus"] != "3" || c.q("acceptSignature").isEmpty()) refuse("合同尚未签署完成")
            task.fluentPut("reservaStatus", "5").fluentPut("acceptSignature", c.q("acceptSignature")).fluentPut("level", c.q("level"))
            ok("验收成功")
        }
        "POST api/code/service/provider/addReserva" -> {
            val me = c.me()
            if (s.list("persons").none { it["codeUserId"] == c.b("beCodeUserId") } && s.userById(c.b("beCodeUserId")) == null) refuse("服务商不存在")
            val reserva = copy(c.body).fluentPut("codeReservaId", s.nextId().toString()).fluentPut("reservaDate", Store.now())
                .fluentPut("codeUserId", me["id"]).fluentPut("reservaStatus", "1")
            s.list("reservas").add(reserva)
            ok(mapOf("codeReservaId" to reserva["codeReservaId"], "reservaDate" to reserva["reservaDate"]))
        }

        // Applications to become a provider, company or team, and auto orders
        "GET api/code/apply/company/updateSignature" -> sign(c, "companySignature", c.q("signature"))
        "POST api/code/apply/team/updateSignature" -> sign(c, "teamSignature", c.b("signature"))
        "POST api/code/userResume/updateApplySignature" -> sign(c, "applySignature", c.b("applySignature"))
        "POST api/code/apply/company/subCompanyApply" -> apply(c, s, "companySignature", "company")
        "POST api/code/apply/team/addApplyTeam" -> apply(c, s, "teamSignature", "team")
        "POST api/code/userResume/addApplyFor" -> apply(c, s, "applySignature", "provider")
        "POST api/code/apply/auto/order/add", "POST api/code/apply/auto/order/update" -> {
            val me = c.me()
            if ((c.b("money").toDoubleOrNull() ?: 0.0) <= 0 || c.b("signature").isEmpty()) refuse("请填写金额并签名")
            val order = if (c.path.endsWith("add")) obj("id" to s.nextId().toString(), "userId" to me["id"]).also { s.list("autoOrders").add(it) }
            else s.list("autoOrders").firstOrNull { it["id"] == c.b("id") && it["userId"] == me["id"] } ?: refuse("自动续单不存在")
            ok(order.fluentPut("money", c.b("money")).fluentPut("signature", c.b("signature"))["id"])
        }
        "POST api/code/write/writeApply" -> {
            s.list("applications").add(copy(c.body).fluentPut("kind", "write").fluentPut("userId", c.me()["id"]))
            ok("提交成功")
        }

        // Contracts (whole projects and job posts): "CT" lists those the user issued as party A, "SE" those as party B
        "GET api/code/bigContractAuth/queryWholeContract" -> contracts(c, s, "whole")
        "GET api/code/bigContractAuth/queryPostContractList" -> contracts(c, s, "post")
        "POST api/code/bigContract/add" -> {
            val contract = editContract(c, s.fill("contracts", obj("contractNo" to "HT${s.nextId()}", "createTime" to Store.now())))
            s.list("contracts").add(contract)
            ok(contract.getString("contractNo"))
        }
        "POST api/code/bigContractAuth/updateWhole", "POST api/code/bigContractAuth/updatePost" -> {
            val me = c.me()
            val contract = s.list("contracts").firstOrNull { it["contractNo"] == c.b("contractNo") } ?: refuse("合同不存在")
            if (contract["firstId"] != me["id"] && contract["partyId"] != me["id"]) refuse("无权修改该合同")
            ok(editContract(c, contract).getString("contractNo"))
        }
        "GET api/code/bigContractAuth/signed" -> {
            val me = c.me()
            val contract = s.list("contracts").firstOrNull { it["contractNo"] == c.q("contractNo") } ?: refuse("合同不存在")
            val partyB = contract["firstId"] != me["id"] && contract.getString("partyId").let { it.isEmpty() || it == me["id"] }
            // "3" waits for party B, "2" for party A; once both have signed it is under way ("1")
            if (!(contract["signState"] == "3" && partyB || contract["signState"] == "2" && contract["firstId"] == me["id"])) refuse("该合同当前无需您签署")
            if (c.q("signature").isEmpty()) refuse("请先签名")
            if (partyB) contract["partyId"] = me["id"]
            contract["signState"] = "1"
            ok("签署成功")
        }

        // Payment orders: created unpaid; the Alipay / WeChat Pay stand-ins never pay them
        "POST api/code/paymentTransaction/payment" -> {
            val me = c.me()
            if ((c.b("amount").toDoubleOrNull() ?: 0.0) <= 0) refuse("支付金额错误")
            val order = copy(c.body).fluentPut("orderNo", "PO${s.nextId()}").fluentPut("userId", me["id"]).fluentPut("status", "unpaid")
            s.list("orders").add(order)
            val pay = s.config.getJSONObject("pay")
            ok(if (c.b("payMethod").contains("ali", true)) "app_id=${pay["alipayAppId"]}&out_trade_no=${order["orderNo"]}&total_amount=${c.b("amount")}&sign=${s.random(32)}"
            else obj("appid" to pay["wxAppId"], "partnerid" to pay["wxPartnerId"], "prepayid" to "wx${order["orderNo"]}", "package" to "Sign=WXPay",
                "noncestr" to s.random(16), "timestamp" to (System.currentTimeMillis() / 1000).toString(), "sign" to s.random(32)).toJSONString())
        }

        // The update package of the version on offer (what DownLoadAppService fetches and stores as <version>.apk)
        "GET download/norrovio.apk" -> "Norrovio ${s.version} (update package stand-in)\n".toByteArray()
        else -> null
    }

    private fun page(c: BackendServer.Call, list: List<Any?>): List<Any?> {
        val page = (c.q("page").ifEmpty { c.b("page") }).toIntOrNull() ?: 1
        val limit = (c.q("limit").ifEmpty { c.b("limit") }).toIntOrNull() ?: 10
        return list.drop((page - 1).coerceAtLeast(0) * limit).take(limit)
    }

    private fun okList(c: BackendServer.Call, list: List<Any?>) = ok(mapOf("list" to page(c, list)))

    private fun copy(body: JSONObject?) = obj().fluentPutAll(body ?: obj())

    private fun eq(rec: JSONObject, field: String, want: String) = want.isEmpty() || rec.getString(field) == want

    /** A comma-separated filter of ids: some id of the record's field is among them. */
    private fun anyOf(rec: JSONObject, field: String, want: String) =
        want.isEmpty() || rec.getString(field).split(',').any { it.isNotEmpty() && it in want.split(',') }

    private fun within(rec: JSONObject, field: String, min: String, max: String): Boolean {
        val v = rec.getString(field).toDoubleOrNull() ?: return min.isEmpty() && max.isEmpty()
        return (min.toDoubleOrNull() ?: v) <= v && v <= (max.toDoubleOrNull() ?: v)
    }

    private fun ids(c: BackendServer.Call, field: String) = c.body?.getJSONArray(field)?.joinToString(",") ?: ""

    private fun wxError(code: Int, message: String) = mapOf("errcode" to code, "errmsg" to message)

    /**
     * WeChat's access tokens lapse once the reported expires_in has passed. Here "7200" is only
     * reported: wxAccess and wxRefresh never drop an entry, so an old access_token still passes
     * sns/userinfo for as long as the server runs.
     */
    private fun wxGrant(s: Store, openId: String, refresh: String): Map<String, Any> {
        val access = s.random(32)
        s.wxAccess[access] = openId
        s.wxRefresh[refresh] = openId
        return mapOf("access_token" to access, "expires_in" to "7200", "refresh_token" to refresh, "openid" to openId, "scope" to "snsapi_userinfo")
    }

    private fun bindWx(s: Store, user: JSONObject, openId: String, nickname: String) {
        if (s.userByOpenId(openId).let { it != null && it !== user }) refuse("该微信已绑定其他账号")
        if (user.getString("openId").let { it.isNotEmpty() && it != openId }) refuse("该账号已绑定其他微信")
        user["openId"] = openId
        user["wxNickName"] = nickname
    }

    private fun card(c: BackendServer.Call, s: Store, card: JSONObject): JSONObject {
        val bank = s.list("banks").firstOrNull { it["id"] == c.b("bankConfigId") } ?: refuse("请选择银行")
        if (c.b("cardholder").isEmpty() || c.b("cardNum").replace(" ", "").length < 12) refuse("请填写持卡人和正确的卡号")
        for (k in listOf("bankConfigId", "cardNum", "cardholder", "openBank")) card[k] = c.b(k)
        return card.fluentPut("bankName", bank["name"]).fluentPut("icon", bank["icon"]).fluentPut("updateTime", Store.now())
    }

    private fun inbox(c: BackendServer.Call) = c.me().getJSONArray("inbox").map { it as JSONObject }

    private fun message(c: BackendServer.Call) = inbox(c).firstOrNull { it["id"].toString() == c.q("id") } ?: refuse("消息不存在")

    /** A page of one box, then read; logged out, 4001 with an empty list, as MessageListActivity reads the list unchecked. */
    private fun messages(c: BackendServer.Call, box: String): Any {
        if (c.user == null) return fail("请先登录", 4001).apply { put("data", mapOf("list" to emptyList<Any>())) }
        val shown = page(c, inbox(c).filter { it["box"] == box })
        shown.forEach { (it as JSONObject)["read"] = true }
        return ok(mapOf("list" to shown))
    }

    private fun reservation(list: List<JSONObject>, key: String, id: String) = list.firstOrNull { it[key] == id && id.isNotEmpty() } ?: refuse("预约不存在")

    /** The client signs a reservation's contract ("1" -> "2"), then the provider ("2" -> "3"). */
    private fun signReservation(c: BackendServer.Call, list: List<JSONObject>, key: String, side: String): Any {
        c.me()
        val rec = reservation(list, key, c.q(key).ifEmpty { c.b(key) })
        val signature = c.q("${side}Signature").ifEmpty { c.b("${side}Signature") }
        val client = side == "client"
        if (signature.isEmpty()) refuse("请先签名")
        if (rec["reservaStatus"] != if (client) "1" else "2") refuse(if (client) "该预约当前不能提交合同" else "客户尚未提交合同")
        rec.fluentPut("${side}Signature", signature).fluentPut("reservaStatus", if (client) "2" else "3")
        if (client) rec["clientContract"] = c.body
        return ok(if (client) "合同已提交，等待服务商签署" else "签约成功")
    }

    private fun sign(c: BackendServer.Call, field: String, signature: String): Any {
        if (signature.isEmpty()) refuse("请先签名")
        c.me()[field] = signature
        return ok("")
    }

    private fun apply(c: BackendServer.Call, s: Store, signature: String, kind: String): Any {
        val me = c.me()
        if (me.getString(signature).isNullOrEmpty()) refuse("请先签署申请书")
        s.list("applications").add(obj("kind" to kind, "userId" to me["id"], "signature" to me[signature], "createTime" to Store.now()))
        val fac = me.getJSONObject("fac").fluentPut("status", "1")
        if (kind != "company") fac["type"] = if (kind == "team") "1" else "2"
        return ok("申请已提交")
    }

    private fun contracts(c: BackendServer.Call, s: Store, kind: String): Any {
        val me = c.me()
        val side = if (c.q("issuerUserType") == "SE") "partyId" else "firstId"
        return okList(c, s.list("contracts").filter { it["kind"] == kind && it[side] == me["id"] })
    }

    /** Takes the page's fields and the signer's signature; a job post (codePositionId) makes a post contract. */
    private fun editContract(c: BackendServer.Call, contract: JSONObject): JSONObject {
        val me = c.me()
        if (c.b("signature").isEmpty()) refuse("请先签名")
        contract.putAll((c.body ?: refuse("参数错误")).filterKeys { it != "contractNo" && it != "signState" })
        contract["kind"] = if (c.b("codePositionId").let { it.isEmpty() || it == "0" }) "whole" else "post"
        if (contract.getString("firstId").isEmpty()) contract["firstId"] = me["id"]
        contract["initiatorId"] = me["id"]
        contract["signState"] = if (contract["firstId"] == me["id"]) "3" else "2"
        return contract
    }
}
