/*
 * One user in a station's share list, with display helpers that read its flags. A visitor entry,
 * where is_visitor is 1, shows a fixed visitor-account name and the visitor-usable label in place
 * of its stored name and share level. For other entries getRank maps share_type to a localized
 * level name.
 */
package com.priberel.libhomeplus.bean;

import com.priberel.libhomeplus.R;
import com.elmelin.util.resource.ResourceUtils;

public class SharerItem
{
    public SharerItem()
    {

    }

    private String email;
    private String id;
    private int is_visitor;
    private String photo_url;
    private int share_type;//分享类型  0-游客 1-  只读分享，  2- 可管理管理分享
    private String user_name;
    public String getEmail()
    {
        return email;
    }
    public String getId()
    {
        return id;
    }
    public int getIs_visitor()
    {
        return is_visitor;
    }
    public String getPhoto_url()
    {
        return photo_url;
    }
    /**
     * The visitor flag is checked first. Otherwise share_type 2 gives the share-manager text, and
     * 1, 0 or any other value gives the visitor text, e.g. share_type 0 with is_visitor 0 shows
     * the visitor text.
     */
    public String getRank(){
        String rank = "";
        if(is_visitor == 1){
            rank = ResourceUtils.getString(R.string.I18N_COMMON_CAN_USED_BY_VISITOR);
        }else{
            if(share_type == 1){
                rank = ResourceUtils.getString(R.string.I18N_COMMON_VISITOR);
            }else if(share_type == 2){
                rank = ResourceUtils.getString(R.string.I18N_COMMON_SHARE_MANAGER);
            }else{
                rank = ResourceUtils.getString(R.string.I18N_COMMON_VISITOR);
            }
        }
        return rank;
    }
    public int getShare_type()
    {
        return share_type;
    }
    /**
     * For a visitor entry the stored user_name is replaced by the localized visitor-account label;
     * otherwise it is returned as stored, null included.
     */
    public String getUser_name()
    {
        String userName = user_name;
        if(is_visitor == 1){
            userName = ResourceUtils.getString(R.string.I18N_COMMON_SHARE_VISITOR_ACCOUNT);
        }

        return userName;
    }

    /**
     * Uses the same is_visitor == 1 test as getRank and getUser_name.
     */
    public boolean isVisitorPerson() {
        return is_visitor == 1;
    }


    public void setEmail(String email)
    {
        this.email = email;
    }
    public void setId(String id)
    {
        this.id = id;
    }
    public void setIs_visitor(int is_visitor)
    {
        this.is_visitor = is_visitor;
    }
    public void setPhoto_url(String photo_url)
    {
        this.photo_url = photo_url;
    }
    public void setShare_type(int share_type)
    {
        this.share_type = share_type;
    }
    public void setUser_name(String user_name)
    {
        this.user_name = user_name;
    }
}
