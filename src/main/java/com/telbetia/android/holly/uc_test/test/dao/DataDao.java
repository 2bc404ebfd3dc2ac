/*
 * Gives shared access to the department type and department property lists. It wraps one
 * DepartTypeDao and one DepartPropertyDao behind a single instance created on first use.
 */
package com.telbetia.android.holly.uc_test.test.dao;

import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartPropertyBean;
import com.telbetia.android.holly.uc_test.test.bean.basedate.DepartTypeBean;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.List;

/**
 * 部门机构类型与性质的数据库操作
 */
public class DataDao {

    public static DataDao dataDao = null;
    private final DepartPropertyDao departPropertyDao;
    private final DepartTypeDao departTypeDao;

    private DataDao() {

        // Both DAOs are built from CommonUtils.getContext() when the instance is first created.
        departPropertyDao = new DepartPropertyDao(CommonUtils.getContext());
        departTypeDao = new DepartTypeDao(CommonUtils.getContext());
    }

    /**
     *获取单例
     * @return
     */
    public static DataDao getinstenc() {
        // The instance is created on the first call and reused afterwards. clear() sets it back to
        // null, so the next call builds fresh DAOs.
        if (dataDao == null) {
            dataDao = new DataDao();
        }
        return dataDao;
    }

    public static void clear() {
        if (dataDao != null) {
            dataDao = null;
        }
    }

    /**
     * 得到部门的机构类型
     * @return
     */
    public List<DepartTypeBean> getDepartTypes() {
        List<DepartTypeBean> departTypeList = departTypeDao.queryDepartTypeAll();
        return departTypeList;
    }

    /**
     * 得到部门的性质
     * @return
     */
    public List<DepartPropertyBean> getDepartPropertys() {
        List<DepartPropertyBean> propertyList = departPropertyDao.queryDepartPropertyAll();
        return propertyList;
    }
}
