package com.calravel.pma.feature.main.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.core.navigation.NavigationRequest
import com.calravel.pma.feature.main.interactor.CountSegmentShareMenuOptions
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest
import java.io.Serializable
import javax.inject.Inject

/**
 * An article page: whether it can be shared, and the share request when the user shares it (the
 * only way at once, or the choice of ways).
 */
class SegmentDetailsViewModel @Inject constructor(
    argumentsProvider: ArgumentsProvider<Arguments>,
    private val countSegmentShareMenuOptions: CountSegmentShareMenuOptions
) : ViewModel() {

    class Arguments(val segment: Segment) : Serializable

    private val args: Arguments by argumentsProvider

    private val _navigation = MutableLiveData<NavigationRequest>()
    val navigation: LiveData<NavigationRequest> = _navigation

    fun isShareMenuAvailable(): Boolean = countSegmentShareMenuOptions(args.segment) > 0

    fun onUserClickShare() {
        val segment = args.segment
        _navigation.value = if (countSegmentShareMenuOptions(segment) == 1) {
            ShareSegmentNavigationRequest(segment, selectedOption = 0)
        } else {
            ShareSegmentNavigationRequest(segment)
        }
    }
}
