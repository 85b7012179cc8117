package com.belletra

import com.belletra.ticket.model.NewsInfoDetail
import reflect.TypeReferenceToken

/** NewsInfoDetail.Summary 的类型令牌 */
internal class SummaryTypeToken : TypeReferenceToken<NewsInfoDetail.Summary>() {

}
