/*
 * Empty common base class for the app's fragments; it adds nothing to Fragment.
 */
package com.pelrono.soundenergy.base

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment()
