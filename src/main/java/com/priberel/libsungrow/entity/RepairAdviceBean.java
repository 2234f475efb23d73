/*
 * Holds one step of a repair advice, its title and its content text, as a serialisable bean with
 * plain getters and setters.
 */
package com.priberel.libsungrow.entity;

/**
 * One step of a repair advice.
 */
public class RepairAdviceBean implements java.io.Serializable {

    private String step_title;
    private String step_content;

    public String getStep_title() {
        return step_title;
    }

    public void setStep_title(String step_title) {
        this.step_title = step_title;
    }

    public String getStep_content() {
        return step_content;
    }

    public void setStep_content(String step_content) {
        this.step_content = step_content;
    }
}
