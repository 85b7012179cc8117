/*
 * Describes one package type by code and name, plus isChoose and index, an Int selection marker
 * and the type's position in the list.
 */
package com.belletra.ticket.model.response.sale

import java.io.Serializable

class SaleResTypesBean : Serializable {

    /**
     * 是否已选中当前类型,用于记录选中状态
     */
    @JvmField
    var isChoose = 0

    /**
     * 当前代表分类在数据类表里面的下标
     */
    @JvmField
    var index = 0

    /**
     * 分类code值
     */
    var typeCode: String = ""

    /**
     * 分类类型名称
     */
    @JvmField
    var typeName: String? = ""
}
