/*
 * Describes the plant-registration model as two asynchronous calls that return nothing. Each call
 * reports through its own listener rather than a value.
 */
package com.priberel.operationlib.model.registerps;

import android.content.Context;

/**
 * Registers a plant (speedyAddPowerStation) and converts GPS coordinates for it.
 */
public interface RegisterPsModel {
    /**
     * Every field travels as a String, numbers, dates and ps_lat/ps_lng included, so the caller
     * formats them. The result arrives on the listener.
     */
    void getPsRegister(String user_id, String ps_selecter, String ps_name,
                       String ps_type, String p_capacity, String plug_total,
                       String city, String company_id, String install_date, String nominal_power,
                       String company_requirement, String transformer_manage,
                       String transformer, String transformer_low, String transformer_rated_capacity,
                       String transformer_vector_group, String transformer_access_mode, String ps_model,
                       String psmaterial_node_number, String ps_lat, String ps_lng, String uploadImgs, Context context, OnRegisterPsListener listener);

    /**
     * Degrees go in as strings, and the converted point arrives on OnGPRSConvertListener.
     */
    void coordinateTransformat(String latitude_deg, String longitude_deg, String power_point_id, OnGPRSConvertListener listener);
}
