package app.shared.station.visitor

import com.priberel.libbase.bean.VisitorRecordDto
import visitor.share.record.select.VisitorRecordSelection

/**
 * Edit mode of the visitor record list and the rows checked in it. A visitor is keyed by mobile when
 * it has one, else by email; the checked rows are the record selection the delete request sends.
 */
class VisitorRules private constructor() {
    private var editing = false

    fun isEditing(): Boolean = editing

    fun setEditing(editing: Boolean) {
        this.editing = editing
        if (!editing) VisitorRecordSelection.getInstance().clear()
    }

    fun getSelectedKeys(): List<String?> = VisitorRecordSelection.getInstance().getSelectedRecords()
        .map { if (it.user_mobile.isNullOrEmpty()) it.user_email else it.user_mobile }

    fun addVisitor(visitor: VisitorRecordDto.VisitorListDTO?) {
        visitor?.let { VisitorRecordSelection.getInstance().select(it) }
    }

    fun removeVisitor(visitor: VisitorRecordDto.VisitorListDTO?) {
        visitor?.let { VisitorRecordSelection.getInstance().unselect(it) }
    }

    companion object {
        val instance = VisitorRules()
    }
}
