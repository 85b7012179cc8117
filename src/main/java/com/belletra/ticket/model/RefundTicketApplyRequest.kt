package com.belletra.ticket.model

/**
 * 退票申请接口请求实体
 */
class RefundTicketApplyRequest : RefundTicketCalculateRequest() {
}
