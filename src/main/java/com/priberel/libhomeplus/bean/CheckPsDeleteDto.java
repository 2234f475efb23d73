/*
 * Holds a result code, a message and a nested UserInfoDTO with a phone number, a phone country
 * code and an email, all exposed by plain getters and setters. @Keep is placed on the outer class
 * only.
 */
package com.priberel.libhomeplus.bean;

import androidx.annotation.Keep;

@Keep
public class CheckPsDeleteDto {

    private UserInfoDTO user_info;
    private String code;
    private String msg;

    public UserInfoDTO getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoDTO user_info) {
        this.user_info = user_info;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing CheckPsDeleteDto to be
     * created.
     */
    public class UserInfoDTO {

        /**
         * The field is spelled moble_tel; renaming it changes the name that its accessors and any
         * name-based mapping rely on.
         */
        private String moble_tel;
        private String user_tel_nation_code;
        private String email;

        public String getMoble_tel() {
            return moble_tel;
        }

        public void setMoble_tel(String moble_tel) {
            this.moble_tel = moble_tel;
        }

        public String getUser_tel_nation_code() {
            return user_tel_nation_code;
        }

        public void setUser_tel_nation_code(String user_tel_nation_code) {
            this.user_tel_nation_code = user_tel_nation_code;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

    }
}
