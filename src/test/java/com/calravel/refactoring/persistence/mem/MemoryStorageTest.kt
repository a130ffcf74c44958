/*
 * Checks that setAsList, insert, update and delete change the stored list while a list read
 * earlier keeps its old contents, and that stream searches run over the current list.
 */
package com.calravel.refactoring.persistence.mem

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class MemoryStorageTest {

    @Test
    fun stationCacheOperationsChangeTheListAndReadersGetSnapshots() {
        val storage = MemoryStorage<Int>()
        storage.setAsList(listOf(1, 2, 3))
        val snapshot = storage.asList
        storage.insert(4)
        storage.update { it.filterNot { id -> id % 2 == 0 } }

        assertEquals(listOf(1, 2, 3), snapshot)
        // Trace: [1, 2, 3] plus 4 gives [1, 2, 3, 4], and dropping the even ids leaves [1, 3].
        assertEquals(listOf(1, 3), storage.asList)
        assertEquals(3, storage.stream().filter { it > 1 }.findFirst().get())
        assertFalse(storage.stream().filter { it > 3 }.findFirst().isPresent)

        storage.delete { true }
        assertEquals(emptyList<Int>(), storage.asList)
    }
}
