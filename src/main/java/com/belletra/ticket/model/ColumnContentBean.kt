/*
 * Holds a nullable list of columns, each with an id, a parent id and a name, all defaulting to
 * empty.
 */
package com.belletra.ticket.model

import java.io.Serializable

class ColumnContentBean : Serializable {
    var list: List<ColumnInfo>? = null

    class ColumnInfo : Serializable {
        var columnId: String = ""
        var parentId: String = ""
        var columnName: String = ""
    }

}
