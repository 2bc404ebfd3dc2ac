package com.telbetia.android.holly.uc_test.chat;

import com.telbetia.android.holly.uc_test.TestAccounts;
import com.telbetia.android.holly.uc_test.dao.MemberDao;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A test company: 张三, its manager, registers it and is logged in; the named colleagues join by
 * the invite link. Knows each member's mobile (to log in as them) and id.
 */
final class Members {
    private final Map<String, String> mobiles = new HashMap<>();
    private final Map<String, String> ids = new HashMap<>();

    Members(String... colleagues) throws Exception {
        mobiles.put("张三", TestAccounts.register("测试公司", "张三"));
        TestAccounts.logIn(mobiles.get("张三"));
        for (String name : colleagues) {
            mobiles.put(name, TestAccounts.join(name, ""));
        }
        TestAccounts.refreshBaseData();
        MemberDao members = new MemberDao(CommonUtils.getContext());
        for (String name : mobiles.keySet()) {
            ids.put(name, members.findMemberByDisplay(name).get_id());
        }
    }

    String id(String name) {
        return ids.get(name);
    }

    void logIn(String name) throws InterruptedException {
        TestAccounts.logIn(mobiles.get(name));
    }
}
