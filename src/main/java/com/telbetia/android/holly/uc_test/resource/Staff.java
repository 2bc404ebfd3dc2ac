/*
 * Holds a staff entry: its id, creator id, helper id and a list of admin ids. The getters replace
 * null with "" or a new empty ArrayList and store the result.
 */
package com.telbetia.android.holly.uc_test.resource;

import java.util.ArrayList;

public class Staff {

    //  数据库_id
    //  creator 创建者ID
    //  memberId(helperId)    职员的数据库_id
    //  List  管理员ID
    private String id,creator,helperId;
    /**
     * getAdmins returns this live ArrayList, not a copy, so adding to the result changes the staff
     * entry.
     */
    private ArrayList<String> admins;
    public void setId(String id) {
        this.id = id;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setHelperId(String helperId) {
        this.helperId = helperId;
    }

    public void setAdmins(ArrayList<String> admins) {
        this.admins = admins;
    }


    public String getId() {
        if(id == null)
        {
            id = "";
        }
        return id;
    }

    public String getCreator() {
        if(creator == null)
        {
            creator = "";
        }
        return creator;
    }

    public String getHelperId() {
        if(helperId == null)
        {
            helperId = "";
        }
        return helperId;
    }

    public ArrayList<String> getAdmins() {
        if(admins == null)
        {
            admins = new ArrayList<>();
        }
        return admins;
    }

}
