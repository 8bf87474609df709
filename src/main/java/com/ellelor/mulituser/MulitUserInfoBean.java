/*
 * Holds four parallel string lists for saved accounts: names, passwords, nicknames and photos,
 * each starting empty. Nothing here keeps them the same length or aligned. Setters replace a list
 * reference and getters return the live list, so callers can change its contents directly.
 */
package com.ellelor.mulituser;

import java.util.ArrayList;
import java.util.List;

/**
 * 多用户登陆账号信息
 */

public class MulitUserInfoBean {
    private List<String> list_name = new ArrayList<String>();
    private List<String> list_psd = new ArrayList<String>();
    private List<String> list_nickname = new ArrayList<String>();
    private List<String> list_photo = new ArrayList<String>();

    public List<String> getList_name() {
        return list_name;
    }

    public void setList_name(List<String> list_name) {
        this.list_name = list_name;
    }

    public List<String> getList_psd() {
        return list_psd;
    }

    public void setList_psd(List<String> list_psd) {
        this.list_psd = list_psd;
    }

    public List<String> getList_nickname() {
        return list_nickname;
    }

    public void setList_nickname(List<String> list_nickname) {
        this.list_nickname = list_nickname;
    }

    public List<String> getList_photo() {
        return list_photo;
    }

    public void setList_photo(List<String> list_photo) {
        this.list_photo = list_photo;
    }
}
