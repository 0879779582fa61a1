/*
 * Maps gender text from profile data to a three-value enum.
 */
package cz.obrirel.auth.profile

/**
 * Represents gender of the logged user.
 */
enum class Gender {
    Male,
    Female,
    Other;

    companion object {
        /**
         * Matching is case-sensitive, so any other text, even empty, gives Other.
         */
        fun resolveGender(data: String): Gender {
            return when (data) {
                "Male" -> Gender.Male
                "Female" -> Gender.Female
                else -> Gender.Other
            }
        }
    }
}
