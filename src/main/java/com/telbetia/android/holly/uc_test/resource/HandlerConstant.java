/*
 * Integer codes that report the outcome of each client request kind, mostly as a success value
 * followed directly by its failure value. The low codes run upward from 0 in feature groups:
 * verification, enterprise, registration, login, profile, groups, messages, meeting rooms,
 * attendance, conference and tasks. A separate block of fixed constants sits between 0XFAFF and
 * 0XFFFF. The two ranges never overlap, so one switch over all of them compiles, and any new value
 * must differ from every value here because Java rejects duplicate case labels.
 */
package com.telbetia.android.holly.uc_test.resource;

public class HandlerConstant {
    /**
     * 未连接网络
     */
    public final static int UN_NET=0;
    /**
     * 0XFFFE is 65534, in the high block with the other fixed codes, so it can never equal one of
     * the sequential request codes below 125.
     */
    public final static int REQUEST_MESSAGE=0XFFFE;//消息固定为此值,状态码设置为此值的为消息体
    /**
     * 0XFFFA is 65530; its partner STATE_FAILURE at the end of the class is 0XFFFB, 65531, one
     * above it.
     */
    public final static int STATE_SUCCESS=0XFFFA;//状态成功,返回对应的状态码
    /**
     * Together with UN_NET this is one of the two unpaired low codes; the success/failure pairs
     * start at 2.
     */
    public final static int REQUEST_EXCEPTION=1;
    /**
     * From here each pair uses an even success code and the next odd number for failure, up to 108
     * and 109.
     */
    public final static int VERFYCODE_REQUEST_SUCCESS=2;//验证码请求成功
    public final static int VERFYCODE_REQUEST_FAILURE=3;//验证码请求失败
    public final static int VERFYCODE_CHECK_SUCCESS=4;//验证码校验成功
    public final static int VERFYCODE_CHECK_FAILURE=5;//验证码校验失败
    public final static int VOICE_VERFYCODE_CHECK_SUCCESS=6;//语音验证码校验成功
    public final static int VOICE_VERFYCODE_CHECK_FAILURE=7;//语音验证失败

    //企业相关
    public final static int REQUEST_USER_ENTERPRISE_SUCCESS=8;//获取用户企业成功
    public final static int REQUEST_USER_ENTERPRISE_FAILURE=9;//获取用户企业失败

    //注册相关
    public final static int REGIST_USER_SUCCESS=10;//注册成功
    public final static int REGIST_USER_FAILURE=11;//注册失败
    public final static int FIND_USER_PASSWORD_SUCCESS=12;//找回密码成功
    public final static int FIND_USER_PASSWORD_FAILURE=13;//找回密码失败

    //登录
    public final static int LOGIN_SUCCESS=14;//登录成功
    public final static int LOGIN_FAILURE=15;//登录失败
    //基础数据
    public final static int REQUEST_BASEDATE_SUCCESS=16;//获取基础数据成功
    public final static int REQUEST_BASEDATE_FAILURE=17;//获取基础数据失败

    //资料修改
    public final static int MODIFY_PERSONINFO_SUCCESS=18;//信息修改成功
    public final static int MODIFY_PERSONINFO_FAILURE=19;//信息修改失败
    public final static int REQUEST_BINDINFO_SUCCESS=20;//解绑信息请求成功
    public final static int REQUEST_BINDINFO_FAILURE=21;//解绑信息请求失败
    public final static int MODIFY_PASSWORD_SUCCESS=22;//密码修改成功
    public final static int MODIFY_PASSWORD_FAILURE=23;//密码修改失败
    public final static int BIND_MOBILE_SUCCESS=24;//手机修改成功
    public final static int BIND_MOBILE_FAILURE=25;//手机修改失败
    public final static int BIND_EMAIL_SUCCESS=26;//邮箱修改成功
    public final static int BIND_EMAIL_FAILURE=27;//邮箱修改失败

    //其它请求
    public final static int CHECK_VERSION_SUCCESS=28;//产品升级成功
    public final static int CHECK_VERSION_FAILURE=29;//产品升级失败
    public final static int LOGINOFF_SUCCESS=30;//退出登录成功
    public final static int LOGINOFF_FAILURE=31;//退出登录失败

    //群操作
    public final static int FIND_ARCHIVED_GROUP_SUCCESS=32;//查找归档群成功
    public final static int FIND_ARCHIVED_GROUP_FAILURE=33;//查找归档群失败
    public final static int OPERATE_ARCHIVED_GROUP_SUCCESS=34;//群归档操作成功
    public final static int OPERATE_ARCHIVED_GROUP_FAILURE=35;//群归档操作失败
    public final static int RESTORE_ARCHIVED_GROUP_SUCCESS=36;//归档群 还原成功
    public final static int RESTORE_ARCHIVED_GROUP_FAILURE=37;//归档群还原失败
    public final static int OUT_OF_GROUP_SUCCESS=38;//群主解散群成功
    public final static int OUT_OF_GROUP_FAILURE=39;//群主解散群失败
    public final static int TRANSFER_GROUP_SUCCESS=40;//转让群主成功
    public final static int TRANSFER_GROUP_FAILURE=41;//转让群主失败
    public final static int MODIFY_GROUP_NAME_SUCCESS=42;//重命名群名称成功
    public final static int MODIFY_GROUP_NAME_FAILURE=43;//重命名群名称失败
    public final static int ADD_GROUP_MEMBERS_SUCCESS=44;//增加群成员成功
    public final static int ADD_GROUP_MEMBERS_FAILURE=45;//增加群成员失败
    public final static int REMOVE_GROUP_MEMBERS_SUCCESS=46;//删除群成员成功
    public final static int REMOVE_GROUP_MEMBERS_FAILURE=47;//删除群成员失败
    public final static int SET_GROUP_UNDISTRUBING_SUCCESS=48;//设置群全员禁言成功
    public final static int SET_GROUP_UNDISTRUBING_FAILURE=49;//设置群全员禁言失败






    //消息
    public final static int REQUEST_HISTORY_MESSAGE_FROM_NET_SUCCESS=50;//获取历史消息成功
    /**
     * The blank lines above skip no value: 49 is followed directly by 50.
     */
    public final static int REQUEST_HISTORY_MESSAGE_FROM_NET_FAILURE=51;//获取历史消息失败
    public final static int REQUEST_FILE_INFO_SUCCESS=52;//获取文件信息成功
    public final static int REQUEST_FILE_INFO_FAILURE=53;//获取文件信息失败

    //网站
    public final static int SET_WEB_PUSH_SUCCESS=54;//设置网站推送成功
    public final static int SET_WEB_PUSH_FAILURE=55;//设置网站推送失败
    public final static int LOGINOFF_WEB_SUCCESS=56;//退出网站成功
    public final static int LOGINOFF_WEB_FAILURE=57;//退出网站失败

    //创建讨论租
    public final static int CREATE_GROUP_SUCCESS=58;//创建群组成功
    public final static int CREATE_GROUP_FAILURE=59;//创建群组失败
    public final static int MODIFY_PERSON_PICTURE_SUCCESS=60;//修改个人头像成功
    public final static int MODIFY_PERSON_PICTURE_FAILURE=61;//修改个人头像失败
    //获取会议室列表
    public final static int REQUEST_RESERVEMEETROOMAREA_SUCCESS=62;//获取会议室列表成功
    public final static int REQUEST_RESERVEMEETROOMAREA_FAILURE=63;//获取会议室列表失败


    /**
     * 获取区域内会议室预定情况
     */
    public final static int REQUEST_AREAMEETROOMBOOK_SUCCESS=64;
    /**
     * Meeting-room booking and administration codes run without gaps from 62 to 83, one pair per
     * operation.
     */
    public final static int REQUEST_AREAMEETROOMBOOK_FAILURE=65;

    /**
     * 预定会议室
     */
    public final static int BOOK_MEETROOM_SUCCESS=66;
    public final static int BOOK_MEETROOM_FAILURE=67;
    /**
     * 修改预定会议通知
     */
    public final static int UPDATE_BOOK_MEETROOM_SUCCESS=68;
    public final static int UPDATE_BOOK_MEETROOM_FAILURE=69;
    /**
     * 取消订会议通知
     */
    public final static int CANCEL_BOOK_MEETROOM_SUCCESS=70;
    public final static int CANCEL_BOOK_MEETROOM_FAILURE=71;

    /**
     * 添加区域
     */
    public final static int ADD_MEETROOM_AREA_SUCCESS=72;
    public final static int ADD_MEETROOM_AREA_FAILURE=73;
    /**
     * 修改区域
     */
    public final static int UPDATE_MEETROOM_AREA_SUCCESS=74;
    public final static int UPDATE_MEETROOM_AREA_FAILURE=75;
    /**
     * 删除区域
     */
    public final static int DELETE_MEETROOM_AREA_SUCCESS=76;
    public final static int DELETE_MEETROOM_AREA_FAILURE=77;

    /**
     * 添加会议室
     */
    public final static int ADD_MEETROOM_SUCCESS=78;
    public final static int ADD_MEETROOM_FAILURE=79;

    /**
     * 修改会议室
     */
    public final static int UPDATE_MEETROOM_SUCCESS=80;
    public final static int UPDATE_MEETROOM_FAILURE=81;
    /**
     * 删除会议室
     */
    public final static int DELETE_MEETROOM_SUCCESS=82;
    public final static int DELETE_MEETROOM_FAILURE=83;


    //考勤接口
    /**初始化*/
    public final static int ATTENDANCE_INIT_SUCCESS=84;
    /**
     * Attendance codes are not contiguous: 84 to 87 here, then 102 to 109 and 111 to 112 further
     * down, with conference, group and file codes in between.
     */
    public final static int ATTENDANCE_INIT_FAILURE=85;
    /**获取IP地址*/
    public final static int REQUEST_NET_IP_SUCCESS=86;
    public final static int REQUEST_NET_IP_FAILURE=87;


    /**
     *发送文件
     */
    public final static int SEND_FILE_COMMON_SUCCESS=88;
    public final static int SEND_FILE_COMMON_FAILURE=89;
    /**
     * 获取联系人
     * */
    public final static int CONFERENCE_REQUEST_USERINFO_SUCCESS=90;
    public final static int CONFERENCE_REQUEST_USERINFO_FAILURE=91;
    /**
     * 获取账户信息
     * */
    public final static int CONFERENCE_REQUEST_BLANCE_SUCCESS=92;
    public final static int CONFERENCE_REQUEST_BLANCE_FAILURE=93;

    /**
     * 拉人进入会议
     * */
    public final static int CONFERENCE_CALL_MEMBERS_SUCCESS=94;
    public final static int CONFERENCE_CALL_MEMBERS_FAILURE=95;

    /**
     * 结束会议
     * */
    public final static int CONFERENCE_FINISH_MEET_SUCCESS=96;
    public final static int CONFERENCE_FINISH_MEET_FAILURE=97;
    /**
     * 同意入群申请
     * */
    public final static int PASS_JOIN_APPLY_SUCCESS=98;
    public final static int PASS_JOIN_APPLY_FAILURE=99;
    /**
     * 查询文件
     */
    public final static int FIND_CHAT_FILE_SUCCESS=100;
    public final static int FIND_CHAT_FILE_FAILURE=101;
    /**
     *考勤
     */
    public final static int ATTENDANCE_PUSH_CARD_SUCCESS=102;
    public final static int ATTENDANCE_PUSH_CARD_FAILURE=103;

    /**
     * 考勤统计
     */
    public final static int REQUEST_ATTENDANCE_STATISTICS_SUCCESS=104;
    public final static int REQUEST_ATTENDANCE_STATISTICS_FAILURE=105;

    /**
     * 考勤 请求申诉原因
     */
    public final static int REQUEST_ATTENDANCE_APPLEAL_TYPE_SUCCESS=106;
    public final static int REQUEST_ATTENDANCE_APPLEAL_TYPE_FAILURE=107;

    /**
     * 导出考勤记录
     */
    public final static int EXPROT_ATTENDANCE_RECORD_SUCCESS=108;
    public final static int EXPROT_ATTENDANCE_RECORD_FAILURE=109;

    /**
     * 请求考勤定位或者wi-fi结果提交服务器
     */
    public final static int ATTENDANCE_REQUEST_WIFI_LOCATION_SUCCESS=111;
    /**
     * No constant uses 110, so from here the parity flips: success codes are odd and failure codes
     * even, through 123 and 124.
     */
    public final static int ATTENDANCE_REQUEST_WIFI_LOCATION_FAILURE=112;

    /**
     * 任命副群主
     */
    public final static int ADD_GROUP_ADMIN_SUCCESS=113;
    public final static int ADD_GROUP_ADMIN_FAILURE=114;
    /**
     * 移除副群主
     */
    public final static int REMOVE_GROUP_ADMIN_SUCCESS=115;
    public final static int REMOVE_GROUP_ADMIN_FAILURE=116;




    /**
     * 请求任务列表
     */
    public final static int REQUEST_TASK_LIST_SUCCESS=117;
    public final static int REQUEST_TASK_LIST_FAILURE=118;

    /**
     * 创建任务列表
     */
    public final static int CREATE_TASK_LIST_SUCCESS=119;
    public final static int CREATE_TASK_LIST_FAILURE=120;

    /**
     * 更新任务信息
     */
    public final static int UPDATA_TASK_LIST_SUCCESS=121;
    public final static int UPDATA_TASK_LIST_FAILURE=122;
    /**
     * 修改公司企业名称
     */
    public final static int MODIFY_COMPANY_NAME_SUCCESS=123;
    /**
     * 124 is the highest sequential code, so a new pair would follow at 125 unless 110 is taken.
     */
    public final static int MODIFY_COMPANY_NAME_FAILURE=124;

    /**
     * 0XFCFF is 64767, and unlike the codes after it, it has no failure partner.
     */
    public final static int KEEP_ALIVE=0XFCFF;
    /**
     * 0XFAFF (64255) and 0XFBFF (64511) differ by 256, because the hex digit that changes is in
     * the upper byte rather than the last one.
     */
    public final static int CHECK_CODE_SUCCESS=0XFAFF;//提交后验证成功
    public final static int CHECK_CODE_FAILURE=0XFBFF;//提交后验证失败
    /**
     * 0XFDFF is 65023 and 0XFEFF is 65279.
     */
    public final static int SCALE_CODE_SUCCESS=0XFDFF;//缩放返回图片成功
    public final static int SCALE_CODE_FAILURE=0XFEFF;//缩放返回图片失败
    /**
     * These four vary the third hex digit instead: 0XFFCF is 65487, 0XFFDF 65503, 0XFFAF 65455 and
     * 0XFFBF 65471.
     */
    public final static int LOGIN_CODE_SUCCESS=0XFFCF;//登录验证成功
    public final static int LOGIN_CODE_FAILURE=0XFFDF;//登录验证失败
    public final static int PRE_LOGIN_SUCCESS=0XFFAF;//获取唯一id成功
    public final static int PRE_LOGIN_FAILURE=0XFFBF;//获取唯一id失败
    /**
     * 0XFFFD (65533) and 0XFFFC (65532) put the failure code one below success, the reverse of the
     * sequential pairs.
     */
    public final static int COMMON_SUCCESS=0XFFFD;//普通返回数据
    public final static int COMMON_FAILURE=0XFFFC;//普通失败返回
    /**
     * 0XFFFF, 65535, is the largest value here and has no failure code.
     */
    public final static int INITDATA_SUCCESS=0XFFFF;//数据加载完成

    /**
     * With this value, every last hex digit from A to F after 0XFFF is taken by the STATE, COMMON,
     * REQUEST_MESSAGE and INITDATA codes.
     */
    public final static int STATE_FAILURE=0XFFFB;
}
