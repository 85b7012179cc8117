package com.belletra.ticket.model

import java.io.Serializable

/**
 * The user-centre upgrade prompt (news summary NO_JP_GUIDE_TIP): how many days pass before it
 * shows again, and its texts for each kind of user.
 */
class JpGuideTipsModel : Serializable {

    var day: Int = 0

    var tips: TipsModel = TipsModel()

    class TipsModel : Serializable {
        var mild: AuthModel = AuthModel()
        var jp: AuthModel = AuthModel()
        var auth: AuthModel = AuthModel()

        class AuthModel : Serializable {
            var tip: String? = null
            var btnTitle: String? = null
        }
    }
}
