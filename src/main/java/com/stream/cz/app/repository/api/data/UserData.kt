/*
 * Maps the user query result to a UserModel and fills missing values with fixed fallbacks.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.UserModel
import cz.dortavo.cz.app.UserRequestQuery
import java.math.BigDecimal

class UserData : ApiData<UserRequestQuery.User, UserModel>() {

    private var data: UserModel? = null

    override fun buildPOJO(input: UserRequestQuery.User) {
        // A missing rusId becomes Int.MIN_VALUE and missing consent data makes recommending false.
        // ageRestriction is read only when it arrives as a BigDecimal, and toInt drops the
        // fraction, so 15.7 gives 15 while null or any other type gives 0.
        data = UserModel(
            account = input.username() ?: "",
            rus = input.rusId() ?: Int.MIN_VALUE,
            recommending = input.consent()?.fragments()?.consent()?.recommending()
                ?: false,
            avatarUrl = input.avatarUrl(),
            said = input.said(),
            ageRestriction = (input.ageRestriction() as? BigDecimal)?.toInt() ?: 0
        )
    }

    override fun get(): UserModel? = data
}
