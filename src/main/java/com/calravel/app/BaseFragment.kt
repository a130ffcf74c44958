package com.calravel.app

import androidx.annotation.LayoutRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.calravel.model.Model

/**
 * Base of the fragments that the app's activities host; they reach the model through their
 * activity.
 */
abstract class BaseFragment : Fragment {
    init {
        @Suppress("DEPRECATION")
        setHasOptionsMenu(true)
    }

    constructor() : super()

    constructor(@LayoutRes layoutId: Int) : super(layoutId)

    val model: Model
        get() = (requireActivity() as BaseActivity).model

    val actionBar: ActionBar?
        get() = (activity as? AppCompatActivity)?.supportActionBar
}
