/*
 * Looks up stations, programs and segments by id and searches on-demand data for the first item
 * whose text contains a query, ignoring case. The search functions walk stations, then each
 * station's programs, then each program's segments in order, carrying the parents along as pairs
 * or triples so the caller gets them with the match. Each entity's contains picks its text fields
 * and hands them to doStringAnalysis.
 */
package com.calravel.pma.feature.player.data

import com.calravel.pma.common.kotlin.compose
import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Station

/**
 * first throws NoSuchElementException when no element has the id; with duplicate ids the earliest
 * one wins.
 */
fun Iterable<Station>.getById(id: Int ): Station {
    return first {
        it.id == id
    }
}

/**
 * The JvmName values keep the three getById overloads from clashing on the JVM, where their erased
 * signatures would be identical.
 */
@JvmName("getProgramById")
fun Iterable<Program>.getById(id: Int ): Program {
    return first {
        it.id == id
    }
}

@JvmName("getSegmentById")
fun Iterable<Segment>.getById(id: Int ): Segment {
    return first {
        it.id == id
    }
}

fun OnDemandData.searchForStation(q: String?) =
    stations.firstOrNull { it.contains( q ) }

/**
 * Every program is paired with its station in station order, so the result is the first matching
 * program together with its station, or null.
 */
fun OnDemandData.searchForProgram(q: String?) =
    stations
        .flatMap { st ->
            programs( st.id )
                .map { pr -> st to pr }
        }
        .firstOrNull { (_, pr) -> pr.contains( q ) }

fun OnDemandData.searchForSegment(q: String?) =
    stations
        .flatMap { st -> programs( st.id ).map { pr -> st to pr } }
        .flatMap { (st, pr) ->
            segments( st.id, pr.id )
                .map { sg -> Triple( st, pr, sg )}
        }
        .firstOrNull { (_, _, sg) -> sg.contains( q ) }


private fun Station.contains( q: String? ) = doStringAnalysis( q, this, { it.name } )

private fun Program.contains( q: String?) = doStringAnalysis(
    q = q,
    obj = this,
    { it.name }
)

private fun Segment.contains( q: String?) = doStringAnalysis(
    q = q,
    obj = this,
    { it.title },
    { it.description },
    { it.author }
)

// True when any of the picked texts contains the query, both compared in normalized form.
private fun<T> doStringAnalysis( q: String?, obj: T, vararg pickers: ((T) -> String)): Boolean {
    val s = normalize( q )
    // Example for a segment: the pickers give title, description and author; results [false, true,
    // false] reduce through contains(true) to true. With no pickers the list is empty and the
    // answer is false.
    return getAnalysisDoer(
        pickers.map { (::normalize).compose( it ) },
        { prop: String, q: String -> prop.contains( q )},
        { it.contains(true) }
    ).invoke(obj, s)
}

// Builds a function that projects its first argument in every way given, analyses each
// projection against the second argument and reduces the list of results.
private fun<T, P, S, A, C> getAnalysisDoer(
    projections: List< (T) -> P >,
    analysisFun: (P, S) -> A,
    resultProcessor: (List<A>) -> C
): (T, S) -> C {
    return { given0, given1 ->
        resultProcessor( projections.map { analysisFun( it(given0), given1 ) } )
    }
}

/**
 * Null becomes an empty string; Kotlin's lowercase() uses the invariant locale, so matching does
 * not vary with the device language.
 */
private fun normalize( s: String? ) =
    ( s ?: "" ).lowercase()
