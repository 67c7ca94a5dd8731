package com.velvovik.testsuit

import androidx.fragment.app.Fragment

/** A page of the test suite with the given layout; its title names the page's tab. */
open class BaseTestFragment(val title: String, layoutId: Int) : Fragment(layoutId)
