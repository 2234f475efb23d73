/*
 * Declares a RecyclerView adapter whose nested CommuDeviceHolder is the view-holder type that
 * onCreateViewHolder returns and onBindViewHolder receives, with getItemCount giving the number of
 * rows the list shows.
 */
package com.priberel.libcreatestation.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

// TODO:通信设备adapter
class CommunicationDeviceAdapter : RecyclerView.Adapter<CommunicationDeviceAdapter.CommuDeviceHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommuDeviceHolder {
        TODO("Not yet implemented")
    }

    override fun getItemCount(): Int {
        TODO("Not yet implemented")
    }

    override fun onBindViewHolder(holder: CommuDeviceHolder, position: Int) {
        TODO("Not yet implemented")
    }

    // Placeholder holder: no item view yet
    class CommuDeviceHolder protected constructor() :
        RecyclerView.ViewHolder(View::class.java.cast(null)) {
    }
}
