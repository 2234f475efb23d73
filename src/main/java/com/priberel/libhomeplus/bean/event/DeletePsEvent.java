package com.priberel.libhomeplus.bean.event;

/**
 * Posted when the user entered the verification code for deleting a plant: the station list deletes
 * the plant at that position with the code.
 */
public class DeletePsEvent {

    public final String psId;
    public final String psName;
    public final String validateCode;
    public final int position;

    public DeletePsEvent(String psId, String psName, String validateCode, int position) {
        this.psId = psId;
        this.psName = psName;
        this.validateCode = validateCode;
        this.position = position;
    }
}
