package com.telbetia.android.holly.uc_test.workpage;

import com.telbetia.android.holly.uc_test.TestAccounts;

/**
 * One company for this part's tests, registered once in the test run (every company registered
 * adds to the lists that other parts' screens page through): a manager (张三) and a colleague
 * (李四) who joined by the invite link. Each test logs in as the member it needs.
 */
final class Company {
    private static String manager;
    private static String colleague;

    private Company() {
    }

    private static synchronized void make() throws Exception {
        if (manager == null) {
            manager = TestAccounts.register("测试公司", "张三");
            TestAccounts.logIn(manager);
            colleague = TestAccounts.join("李四", "");
        }
    }

    static String manager() throws Exception {
        make();
        return manager;
    }

    static String colleague() throws Exception {
        make();
        return colleague;
    }
}
