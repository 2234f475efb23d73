package com.priberel.libsungrow.entity.po;

/**
 * One privilege (menu) of the signed-in user: the older generation's name for the newer one's privilege.
 */
public class AuthorityPo extends com.priberel.libbase.bean.AuthorityPo {
}
