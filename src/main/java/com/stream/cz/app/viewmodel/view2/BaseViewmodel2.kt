/*
 * Abstract AndroidViewModel base with no members of its own.
 */
package com.stream.cz.app.viewmodel.view2

import android.app.Application
import androidx.lifecycle.AndroidViewModel

abstract class BaseViewmodel2(app: Application) : AndroidViewModel(app)
