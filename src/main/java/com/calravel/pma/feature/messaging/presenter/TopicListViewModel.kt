/*
 * Holds the visible topics as LiveData for the list screen. It loads them on creation and again
 * after each toggle, running the interactor calls on the IO dispatcher and setting the result back
 * on the main thread.
 */
package com.calravel.pma.feature.messaging.presenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calravel.pma.feature.messaging.interactor.Topic
import com.calravel.pma.feature.messaging.interactor.TopicInteractor
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class TopicListViewModel @Inject constructor(
    private val topicInteractor: TopicInteractor,
) : ViewModel() {

    val topics = MutableLiveData<List<Topic>>()

    init {
        load()
    }

    /**
     * The reload starts only after setEnabled returns, so the list it shows is read after the
     * change.
     */
    fun onTopicToggled(topic: Topic, enabled: Boolean) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { topicInteractor.setEnabled(topic, enabled) }
            load()
        }
    }

    private fun load() {
        viewModelScope.launch {
            topics.value = withContext(Dispatchers.IO) { topicInteractor.getTopics() }
        }
    }
}
