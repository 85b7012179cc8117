/*
 * Describes one goods item sold with a flight, possibly a lounge, with ids, Chinese and English
 * names and descriptions, a picture, a type and a price.
 */
package com.belletra.ticket.model.response.flight

import java.io.Serializable

/**
 * 网络航班对应的餐食商品
 *
 */

class NetFlightMealBean : Serializable {
    /**
     * 商品id
     */
    var belleTraGoodsid: String = ""
    /**
     * 商品详细描述
     */
    var goodsDetails: String = ""
    /**
     * 商品英文名称
     */
    var goodsEnName: String = ""
    /**
     * 商品图片
     */
    var goodsPicture: String = ""
    /**
     * 贵宾厅机场三字码
     */
    var loungeAirport: String = ""
    /**
     * 商品中文描述
     */
    var goodsChDesc: String = ""
    /**
     * 贵宾厅链接
     */
    var loungeUrl: String = ""
    /**
     * 商品类型
     */
    var goodsType: String = ""
    /**
     * 商品中文名称
     */
    var goodsChName: String = ""
    var belleTraGoodsRealid: String = ""
    /**
     * 商品类型中文名称
     */
    var goodsTypeChName: String = ""
    /**
     * The price and its currency are both kept as strings, so any arithmetic needs parsing first.
     */
    var goodsPriceCurrency: String = ""
    /**
     * 价格
     */
    var goodsPrice: String = ""
    /**
     * 商品英文描述
     */
    var goodsEnDesc: String = ""
}
