/*
 * Parcelable base for the per-holder states that the live adapter saves and restores.
 */
package com.stream.cz.app.recycler.live

import android.os.Parcelable

abstract class State : Parcelable
