package com.telbetia.android.holly.uc_test.adapter;

import com.telbetia.android.holly.uc_test.resource.Department;
import com.telbetia.android.holly.uc_test.resource.Group;
import com.telbetia.android.holly.uc_test.resource.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * What a ContactCommonAdapter shows: its item type and the lists behind it. Type 0 is members
 * only, 1 departments then groups, 2 departments only, 3 departments then members. The lists are
 * the item's own and never null: screens clear and refill them, then refresh the adapter.
 */
public class ContactCommonItem {
    private final int itemType;
    private final List<Member> members = new ArrayList<Member>();
    private final List<Department> departments = new ArrayList<Department>();
    private final List<Group> groups = new ArrayList<Group>();

    public ContactCommonItem(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public List<Member> getMembers() {
        return members;
    }

    public List<Department> getDepartments() {
        return departments;
    }

    public List<Group> getGroups() {
        return groups;
    }
}
