/*
 * A RelativeLayout that adds no behaviour; the overloaded constructors allow XML inflation.
 */
package com.stream.cz.app.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class ExpandableRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr)
