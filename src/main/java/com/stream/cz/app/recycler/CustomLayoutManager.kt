/*
 * Grid layout manager that asks a weakly held host whether vertical scrolling is allowed.
 */
package com.stream.cz.app.recycler

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

import java.lang.ref.WeakReference

class CustomLayoutManager(ctx: ICustomLayoutManager, span: Int = 1) : GridLayoutManager(ctx.ctx, span) {

  interface ICustomLayoutManager {

    val bottomReached: Boolean

    fun save(canScroll: Boolean)

    val ctx: Context
  }

  val ctx: WeakReference<ICustomLayoutManager> = WeakReference(ctx)

  /**
   * Gives false when the host has been collected or its bottomReached is false.
   */
  override fun canScrollVertically(): Boolean = ctx.get()?.bottomReached == true

}
