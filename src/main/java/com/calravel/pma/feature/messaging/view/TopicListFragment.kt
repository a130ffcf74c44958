/*
 * Shows the topic list from TopicListViewModel. When the view is created, it sets up a
 * RecyclerView and an empty-state text and observes vm.topics for the view's lifetime. Each row's
 * switch calls onTopicToggled, which passes the choice to TopicInteractor.setEnabled and reloads
 * the list. The new list replaces the adapter's and redraws every row.
 */
package com.calravel.pma.feature.messaging.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calravel.R
import com.calravel.pma.feature.messaging.interactor.Topic
import com.calravel.pma.feature.messaging.presenter.TopicListViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * The station's push-message topics, each with a switch that subscribes to it or leaves it.
 */
@AndroidEntryPoint
class TopicListFragment : Hilt_TopicListFragment(R.layout.topic_list_fragment) {
    private val vm: TopicListViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(R.string.help_and_support_cloud_messaging_topics_title)

        // The adapter only reports toggles; the switch state it shows comes back through the
        // observed list after the reload.
        val adapter = TopicAdapter(vm::onTopicToggled)
        view.findViewById<RecyclerView>(R.id.topic_list).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        val empty = view.findViewById<TextView>(R.id.topic_list_empty)
        // Tied to viewLifecycleOwner, so a recreated view does not leave an old observer writing
        // into discarded views.
        vm.topics.observe(viewLifecycleOwner) { topics ->
            adapter.topics = topics
            empty.visibility = if (topics.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private class TopicAdapter(
        private val onToggle: (Topic, Boolean) -> Unit,
    ) : RecyclerView.Adapter<TopicAdapter.Holder>() {

        var topics: List<Topic> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val switch: SwitchCompat = view.findViewById(R.id.topic_switch)
            val description: TextView = view.findViewById(R.id.topic_description)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.topic_list_item, parent, false))

        override fun getItemCount() = topics.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val topic = topics[position]
            // The listener is removed before isChecked is set, so binding a recycled holder
            // doesn't report a toggle for the row's old topic or echo the stored state back.
            holder.switch.setOnCheckedChangeListener(null)
            // A topic with no display name shows its name instead; an empty description hides its
            // row.
            holder.switch.text = topic.displayName.ifEmpty { topic.name }
            holder.switch.isChecked = topic.isEnabled
            holder.switch.setOnCheckedChangeListener { _, checked -> onToggle(topic, checked) }
            holder.description.text = topic.description
            holder.description.visibility = if (topic.description.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
