package com.telbetia.android.holly.uc_test.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the backend: an action name, an action id (the name when none is given) and its
 * parameters in the order they were added. On the wire it is sent as form fields
 * Command=Action&Action=name&ActionID=id followed by the parameters; a value that is not a
 * string, number or boolean (a list, an array, a map) goes as its JSON text.
 */
public class CommonAction {
    private final String action;
    private final String actionId;
    private final Map<String, Object> parameters = new LinkedHashMap<>();

    public CommonAction(String action) {
        this(action, action);
    }

    public CommonAction(String action, String actionId) {
        this.action = action;
        this.actionId = actionId;
    }

    public void addParameter(String key, Object value) {
        parameters.put(key, value);
    }

    public Object getParameter(String key) {
        return parameters.get(key);
    }

    public String getStringParameter(String key) {
        return toText(parameters.get(key));
    }

    /** The form fields sent for this action. */
    public HollyphoneParameters getParameters() {
        HollyphoneParameters wire = new HollyphoneParameters();
        wire.add("Command", "Action");
        wire.add("Action", action);
        wire.add("ActionID", actionId);
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            wire.add(entry.getKey(), toText(entry.getValue()));
        }
        return wire;
    }

    public String getJsonString() {
        JSONObject json = new JSONObject(true);
        HollyphoneParameters wire = getParameters();
        for (int i = 0; i < wire.size(); i++) {
            json.put(wire.getKey(i), wire.getValue(i));
        }
        return json.toJSONString();
    }

    private static String toText(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return JSON.toJSONString(value);
    }
}
