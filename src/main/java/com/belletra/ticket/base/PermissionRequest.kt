package com.belletra.ticket.base

/**
 * A pending permission request that the user may let go on (proceed) or drop (cancel), e.g. from
 * a rationale dialog.
 */
interface PermissionRequest {
    fun proceed()

    fun cancel()
}

/**
 * A pending request that also knows what to run once the permission is granted.
 */
interface GrantableRequest : PermissionRequest {
    fun grant()
}
