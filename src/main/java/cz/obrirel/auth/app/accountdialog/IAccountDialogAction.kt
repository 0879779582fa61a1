package cz.obrirel.auth.app.accountdialog

import android.os.Parcelable
import androidx.annotation.DrawableRes

/**
 * A custom action button shown in the account dialog for the active account.
 */
interface IAccountDialogAction : Parcelable {
    val label: String

    @get:DrawableRes
    val iconRes: Int
}
