/*
 * Holds a result, an integer total, NewsEntity rows and a separate NameValueBean list named
 * newprograms.
 */
package net.telvonix.mdzhaj.util.responseBean;

import java.util.ArrayList;

import net.telvonix.mdzhaj.entity.NewsEntity;

public class NoteListBean {
    public String result;
    public int total;
    public ArrayList<NameValueBean> newprograms;
    public ArrayList<NewsEntity> rows;
}
