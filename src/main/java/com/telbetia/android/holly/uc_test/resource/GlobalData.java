/*
 * Holds cached state shared across the app in one lazily created instance. It keeps a map of
 * online-status update times, a map of member online status and a do-not-disturb map. Each map is
 * filled on first access from SharedPreferences stored as JSON. clearGlobalData writes empty maps
 * over both online-status entries and drops the instance, so the next getInstant starts with
 * nothing loaded and reloads from those emptied entries. Maps are returned live, and changes made
 * to them are not written back here.
 */
package com.telbetia.android.holly.uc_test.resource;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalData {
    private static GlobalData mGlobalData;

    private Map<String, Long> onLineUpdateTime; //在线状态更新时间
    private Map<String, String> memberOnLineMap;//成员在线状态

    private Map<String, List<String>> distrubMap; //免打扰配置

    private GlobalData() {
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized GlobalData getInstant() {
        if (mGlobalData == null) {
            mGlobalData = new GlobalData();
        }
        return mGlobalData;
    }

    //清除之前用户缓存数据
    public static synchronized void clearGlobalData() {
        // Runs only if an instance exists, so calling it before any getInstant leaves the stored
        // online state untouched. The do-not-disturb entry is not overwritten; it lives under a
        // per-user preferences name and is reloaded for whoever is current next time.
        if (mGlobalData != null) {
            //清除保存的在线状态
            CommonUtils.saveStringSharedPreferences("spname_online_state",
                    "spkey_online_state_updatetime", JSONObject.toJSONString(new HashMap()));
            CommonUtils.saveStringSharedPreferences("spname_online_state",
                    "spkey_member_onlines", JSONObject.toJSONString(new HashMap()));

            //重置所有的配置数据
            mGlobalData = null;
        }
    }

    //获取所有的群/部门在线更新时间
    public Map<String, Long> getUpdateTime() {
        // The default argument is an empty JSON object, so a missing entry parses to an empty map.
        // The null check guards any parse that yields null.
        if (onLineUpdateTime == null) {
            onLineUpdateTime = new HashMap<>();
            String departmentUpdateTime = CommonUtils.getStringSharedPreferences("spname_online_state", "spkey_online_state_updatetime", JSONObject.toJSONString(new HashMap()));
            Map<String, Long> stringLongMap = JSONObject.parseObject(departmentUpdateTime, new TypeReference<Map<String, Long>>() {
            });
            if (stringLongMap != null) {
                onLineUpdateTime.putAll(stringLongMap);
            }
        }
        return onLineUpdateTime;
    }

    //获取所有的成员的在线状态
    public Map<String, String> getMemberOnLineMap() {
        if (memberOnLineMap == null) {
            memberOnLineMap = new HashMap<>();
            String memberOnLines = CommonUtils.getStringSharedPreferences("spname_online_state", "spkey_member_onlines", JSONObject.toJSONString(new HashMap()));
            Map<String, String> tmepMemberOnLineMap = JSONObject.parseObject(memberOnLines, new TypeReference<Map<String, String>>() {
            });
            if (tmepMemberOnLineMap != null) {
                memberOnLineMap.putAll(tmepMemberOnLineMap);
            }
        }
        return memberOnLineMap;
    }

    //获取免打扰配置
    public Map<String, List<String>> getDistrubMap() {
        // The three keys are seeded with empty lists first. A stored {"Group":["g1"]} then gives
        // Group=[g1] while Department and Staff stay empty, because putAll replaces only the keys
        // present in the stored map.
        if (distrubMap == null) {
            distrubMap = new HashMap<>();
            distrubMap.put("Group", new ArrayList<>());
            distrubMap.put("Department", new ArrayList<>());
            distrubMap.put("Staff", new ArrayList<>());
            // The preferences name comes from CommonUtils.getUserIdAndAccount, so each user has
            // separate do-not-disturb settings under the key "distrub_setting".
            String stringSharedPreferences = CommonUtils.getStringSharedPreferences(CommonUtils.getUserIdAndAccount(), "distrub_setting", "");
            Map<String, List<String>> tempDistrubMap = JSONObject.parseObject(stringSharedPreferences, new TypeReference<Map<String, List<String>>>() {
            });
            // A null or empty parsed map leaves just the three seeded empty lists.
            if (tempDistrubMap != null && tempDistrubMap.size()!= 0) {
                distrubMap.putAll(tempDistrubMap);
            }
        }
        return distrubMap;
    }
}
