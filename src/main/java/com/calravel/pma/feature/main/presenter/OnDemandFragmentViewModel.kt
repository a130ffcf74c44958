/*
 * selectStation loads a station's programs on the io scheduler, keeps the unsorted result in
 * loaded and publishes a sorted copy. selectSortMethod re-sorts loaded without loading again. Each
 * new selection disposes the previous request, so a slower earlier load cannot overwrite a newer
 * one. decorateWithAlphabet interleaves letter headings through ProgramsComposer, whose
 * alphabetIndexer records where each heading sits. That index is valid only for the list decorated
 * last.
 */
package com.calravel.pma.feature.main.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calravel.App
import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.feature.main.interactor.OnDemandFragmentModel
import com.calravel.pma.feature.main.interactor.OnDemandFragmentModel.SortMethod
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The on-demand screen: the selected station's programs in the chosen order, as a grid or a list;
 * the list sorted by title gets letter headings for the side index.
 */
class OnDemandFragmentViewModel : ViewModel() {

    private val model = OnDemandFragmentModel(App.stationsService)

    private val error = MutableLiveData<Throwable?>()
    private val gridMode = MutableLiveData(false)
    private val navigation = MutableLiveData(false)
    private val programs = MutableLiveData<List<Program>>()
    private val progress = MutableLiveData(false)

    /**
     * The programs as loaded, before sorting. A new sort always starts from this list, so sorts
     * never stack.
     */
    private var loaded: List<Program> = emptyList()
    private var request: Disposable? = null

    var sortMethod: SortMethod = SortMethod.ALL
        private set

    val isGrid: Boolean
        get() = gridMode.value == true

    val programsComposer = ProgramsComposer()

    fun error(): LiveData<Throwable?> = error
    fun gridMode(): LiveData<Boolean> = gridMode
    fun navigation(): LiveData<Boolean> = navigation
    fun programs(): LiveData<List<Program>> = programs
    fun progress(): LiveData<Boolean> = progress

    fun selectStation(station: Station) {
        // Disposes the earlier load, so its result and error callbacks never run.
        request?.dispose()
        progress.value = true
        request = Single.fromCallable { model.loadPrograms(station) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                progress.value = false
                loaded = it
                // True only when the station has programs. An empty result still publishes an
                // empty list.
                navigation.value = it.isNotEmpty()
                programs.value = model.sort(it, sortMethod)
            }, {
                progress.value = false
                error.value = it
            })
    }

    fun selectSortMethod(index: Int) {
        // index must lie in 0 until SortMethod.entries.size, or the lookup throws. Before any
        // load, loaded is empty, so an empty list is published.
        sortMethod = SortMethod.entries[index]
        programs.value = model.sort(loaded, sortMethod)
    }

    fun toggleGridMode() {
        gridMode.value = !isGrid
    }

    /**
     * Programs sorted by title get a heading before each first letter; other orders stay as they
     * are.
     */
    fun decorateWithAlphabet(list: List<Program>): List<Any> =
        if (sortMethod == SortMethod.ALL) programsComposer.decorate(list) else list

    override fun onCleared() {
        request?.dispose()
    }

    /**
     * Where each letter heading of the last decorated list is.
     */
    class ProgramsComposer {
        var alphabetIndexer: Map<String, Int> = emptyMap()
            private set

        fun decorate(programs: List<Program>): List<Any> {
            val result = ArrayList<Any>()
            val indexer = HashMap<String, Int>()
            // groupBy keeps program order within each letter, and sorting by ALPHABET position
            // puts "#" first, then A to Z. For example, "Zoo", "apple" and "42" decorate to ["#",
            // "42", "A", "apple", "Z", "Zoo"] with an indexer of #→0, A→2, Z→4.
            programs.groupBy { letterOf(it) }.toSortedMap(compareBy { ALPHABET.indexOf(it) }).forEach { (letter, group) ->
                indexer[letter] = result.size
                result.add(letter)
                result.addAll(group)
            }
            // Replaced as a whole, so the index never mixes positions from two lists.
            alphabetIndexer = indexer
            return result
        }

        private fun letterOf(program: Program): String {
            val first = program.title?.trim()?.firstOrNull()?.uppercaseChar()
            // Null, blank and digit-led titles fall under "#". So does any first letter that stays
            // outside A to Z after uppercasing, such as 'É'.
            return if (first != null && first in 'A'..'Z') first.toString() else ALPHABET.first()
        }
    }

    companion object {
        /**
         * 27 headings: "#" followed by A to Z. Every key letterOf returns is in this list.
         */
        val ALPHABET: List<String> = listOf("#") + ('A'..'Z').map { it.toString() }
    }
}
