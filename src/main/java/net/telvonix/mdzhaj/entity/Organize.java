/*
 * Pairs one organisation level's sub-units with its own staff. Both lists start empty and the
 * setters replace null with a new empty list, so the getters never return null and callers can
 * iterate straight away.
 */
package net.telvonix.mdzhaj.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级组织机构：下级部门和本级人员。
 */
public class Organize {
    private List<Company> companyList = new ArrayList<Company>();
    private List<SortUser> sortUserList = new ArrayList<SortUser>();

    public List<Company> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<Company> companyList) {
        this.companyList = companyList == null ? new ArrayList<Company>() : companyList;
    }

    public List<SortUser> getSortUserList() {
        return sortUserList;
    }

    public void setSortUserList(List<SortUser> sortUserList) {
        this.sortUserList = sortUserList == null ? new ArrayList<SortUser>() : sortUserList;
    }
}
