package lib.core.base.manager

import com.priberel.libbase.bean.VisitorRecordDto

/** The visitors added on the share page before they are sent; the visitor list shows and removes them. */
class AddVisitorManager private constructor() {
    val addedVisitors = ArrayList<VisitorRecordDto.VisitorListDTO>()

    fun removeVisitor(position: Int) {
        if (position in addedVisitors.indices) addedVisitors.removeAt(position)
    }

    companion object {
        private val INSTANCE = AddVisitorManager()

        @JvmStatic
        fun getInstance(): AddVisitorManager = INSTANCE
    }
}
