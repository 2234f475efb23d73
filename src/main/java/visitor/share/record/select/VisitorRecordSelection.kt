package visitor.share.record.select

import com.priberel.libbase.bean.VisitorRecordDto

/**
 * The visitor share records picked on the record screen; the delete request sends their ids.
 */
class VisitorRecordSelection private constructor() {
    private val selectedRecords = ArrayList<VisitorRecordDto.VisitorListDTO>()

    fun getSelectedRecords(): List<VisitorRecordDto.VisitorListDTO> = selectedRecords

    /** The ids of the picked records, comma separated, as the delete service takes them. */
    fun getSelectedIds(): String = selectedRecords.joinToString(",") { it.id ?: "" }

    fun select(record: VisitorRecordDto.VisitorListDTO) {
        if (!selectedRecords.contains(record)) selectedRecords.add(record)
    }

    fun unselect(record: VisitorRecordDto.VisitorListDTO) {
        selectedRecords.remove(record)
    }

    fun clear() {
        selectedRecords.clear()
    }

    companion object {
        private val INSTANCE = VisitorRecordSelection()

        @JvmStatic
        fun getInstance(): VisitorRecordSelection = INSTANCE
    }
}
