/*
 * Holds the reply to a validation-code request: a message, a state string and a nested send result
 * with an error code, error message, status, email and env id. Every member is a plain getter or
 * setter with no checks, and @Keep tells the Android code shrinker not to remove or rename the
 * classes.
 */
package com.priberel.libhomeplus.bean;

import androidx.annotation.Keep;

@Keep
public class ValidateCodeDto {

    private String msg;
    /**
     * Null until a setter or deserializer supplies a send result.
     */
    private SendResultDTO send_result;
    private String state;

    public String getMsg() {
        return msg;
    }

    public SendResultDTO getSend_result() {
        return send_result;
    }

    public String getState() {
        return state;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSend_result(SendResultDTO send_result) {
        this.send_result = send_result;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * SendResultDTO is an inner class, not a static one, so creating it directly needs an
     * enclosing ValidateCodeDto instance (outer.new SendResultDTO()).
     */
    @Keep
    public class SendResultDTO {

        /**
         * Error code and message are kept next to status as separate strings, and nothing here
         * derives one from another.
         */
        private String err_code;
        private String err_msg;
        private String status;
        private String email;
        private String env_id;

        public String getEmail() {
            return email;
        }

        public String getEnv_id() {
            return env_id;
        }

        public String getErr_code() {
            return err_code;
        }

        public String getErr_msg() {
            return err_msg;
        }

        public String getStatus() {
            return status;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setEnv_id(String env_id) {
            this.env_id = env_id;
        }

        public void setErr_code(String err_code) {
            this.err_code = err_code;
        }

        public void setErr_msg(String err_msg) {
            this.err_msg = err_msg;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
