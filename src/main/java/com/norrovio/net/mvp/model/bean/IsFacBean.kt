package com.norrovio.net.mvp.model.bean

/**
 * Response wrapper; data holds the facilitator state and has a non-null type, so a null payload
 * cannot be represented.
 */
data class IsFacBean(val code: Int,val message: String,val data: IsFac){
    /**
           status 状态1(开启) 0（关闭）
           isService 是否开通服务商 true false
           isTeam 是否组队 true
           disableTime 到期时间
           userStatus 0 无效会员 1 有效会员 未开启组队, 2，个人认证 3 团队审核 4 组队成功, 2, 个人认证 3, 团队审核 (status= 1的)  4 组队成功5 组队超时6 开启团队申请
     */
    data class IsFac(val isService :Boolean /*是否开通服务商 true false*/, val status : String /*状态1(开启) 0（关闭）*/, val type :String /*团队:1 个人:2*/, val serviceType : String/*服务商类型1旗舰版 2大V版 3合伙人 4盟主版 5区代版 6组队版7组货版*/, val isTeam :
    Boolean /*是否组队 true*/, val userStatus : String /*0 无效会员 1 有效会员 未开启组队, 2，个人认证 3 团队审核 4 组队成功, 2, 个人认证 3, 团队审核 (status= 1的)  4 组队成功5 组队超时6 开启团队申请*/
                    , val disableTime : String/*到期时间*/ )

    /**
     * Review state fields are strings, not enums: PersonageChcekStatus uses 0 not started, 1
     * started, 2 passed, 3 rejected, and CompanyCheckStats uses the same codes. Spellings must
     * stay as they are, since property names drive name-based JSON mapping.
     */
    data class IsFacInfo(val PersonageChcekStatus: String/*个体用户审核状态0未开始1已开始2已通过3不通过*/, val CompanyCheckStats: String/*企业审核状态同个体*/, val CodeUserServiceStatus: FacBean,
                         val isService: Boolean/*是否申请服务商false*/, val isTeamSer: Boolean/*是否申请组队true*/)

    /**
     * Every flag here is a String and treats "0" as false and any other value as true, so compare
     * against "0" rather than "1".
     */
    data class FacBean(val codeUserId: String/*创客号*/,
                       val isFacilitator: String/*  0 不是服务商 否则是服务商*/,
                       val isCompany : String /*  0 不是企业  否则是企业*/,
                       val isPerTeam : String /*  0 不是个人团队  否则是个人团队*/,
                       val isPartner : String /*  0 不是合伙人  否则是合伙人*/,
                       val comApplyNum : String /*  0 不提示   1提示（未通过企业审核开启）*/,
                       val facilitatorNum : String /*  0 不提示 ，1提示（未通过个体或平台审核开启）*/,
                       val perTeamNum : String /*  0 不提示  1提示（未通过个人团队开启）*/,
                       val partnerNum : String/*   0 不提示  1 提示（未通过合伙人开启）*/,
                       val isTeamService : String /*   0 不能申请组队   1可以申请组队*/ )
}
